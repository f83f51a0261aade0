/*
 * Converts between dp and pixels using the density of the context's resources.
 */
package graphics;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidthDp(Context context, DisplayMetrics metrics) {
        // Pixels divided by density, rounded: 1080 pixels at density 2.625 gives 411.4, so 411.
        return Math.round(metrics.widthPixels / metrics.density);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * getDisplayMetrics(context).density);
    }
}
