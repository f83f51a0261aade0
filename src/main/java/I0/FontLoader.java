package I0;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class FontLoader {

    /**
     * The typeface of a font file among the assets, or null when it can't be read.
     */
    public static Typeface loadTypeface(Context context, String path) {
        try {
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            Log.w("Fonts", "Unable to load font " + path);
            return null;
        }
    }
}
