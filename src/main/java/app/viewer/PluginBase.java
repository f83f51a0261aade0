/*
 * A base plugin whose defaults all decline: it handles no action, reports itself disabled and
 * hidden, returns null items and ignores onAction. It keeps the Context it was constructed with.
 */
package app.viewer;

import android.content.Context;

import java.util.List;

public class PluginBase {
    private final Context context;

    public PluginBase(Context context) {
        this.context = context;
    }

    public boolean canHandle(PluginAction pluginAction) {
        return false;
    }

    public List getItems() {
        return null;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isVisible() {
        return false;
    }

    public void onAction(PluginAction pluginAction) {
    }
}
