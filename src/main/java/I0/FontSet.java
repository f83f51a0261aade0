/*
 * Stores up to four typefaces, one for each mix of bold and italic, behind plain getters and
 * setters; each has method is a null test on its field, so setting a style back to null makes its
 * has method return false again.
 */
package I0;

import android.graphics.Typeface;

/**
 * The typefaces of one font family; a style without its own face is null.
 */
public class FontSet {

    private Typeface regular;
    private Typeface bold;
    private Typeface italic;
    private Typeface boldItalic;

    /**
     * No has check exists for the regular face, and getRegular returns null until setRegular is
     * called.
     */
    public Typeface getRegular() {
        return regular;
    }

    public void setRegular(Typeface regular) {
        this.regular = regular;
    }

    public boolean hasBold() {
        return bold != null;
    }

    public Typeface getBold() {
        return bold;
    }

    public void setBold(Typeface bold) {
        this.bold = bold;
    }

    public boolean hasItalic() {
        return italic != null;
    }

    public Typeface getItalic() {
        return italic;
    }

    public void setItalic(Typeface italic) {
        this.italic = italic;
    }

    public boolean hasBoldItalic() {
        return boldItalic != null;
    }

    public Typeface getBoldItalic() {
        return boldItalic;
    }

    public void setBoldItalic(Typeface boldItalic) {
        this.boldItalic = boldItalic;
    }
}
