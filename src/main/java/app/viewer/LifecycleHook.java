/*
 * An empty onAttach hook that a subclass can override to receive a Context.
 */
package app.viewer;

import android.content.Context;

public class LifecycleHook {
    public void onAttach(Context context) {
    }
}
