package viewer;

import android.content.Context;

import app.viewer.TextRenderer;

/**
 * The app's viewer, with the renderer that draws its texts.
 */
public class Viewer {

    private final TextRenderer textRenderer;

    public Viewer(Context context) {
        textRenderer = new TextRenderer(context);
    }

    public TextRenderer getTextRenderer() {
        return textRenderer;
    }
}
