package I0;

import android.content.Context;

public class FontPaths {

    /**
     * The asset path of a font file in the given asset folder.
     */
    public static String resolvePath(Context context, String fontFile, String folder) {
        return folder + "/" + fontFile;
    }
}
