package Z0;

import java.util.ArrayList;

/**
 * The font files the app has.
 */
public class FontRegistry extends ArrayList<FontFace> {

    public boolean hasFace(String family, String weight, String style) {
        for (FontFace face : this) {
            if (face.matches(family, weight, style)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The face of that weight and style, else the family's regular face, else null.
     */
    public FontFace findFace(String family, String weight, String style) {
        for (FontFace face : this) {
            if (face.matches(family, weight, style)) {
                return face;
            }
        }
        for (FontFace face : this) {
            if (face.matches(family, "normal", "normal")) {
                return face;
            }
        }
        return null;
    }
}
