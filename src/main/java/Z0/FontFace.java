package Z0;

/**
 * One font file: its family, weight ("normal" or "bold") and style ("normal" or "italic").
 */
public class FontFace {

    private final String family;
    private final String weight;
    private final String style;
    private final String file;

    public FontFace(String family, String weight, String style, String file) {
        this.family = family;
        this.weight = weight;
        this.style = style;
        this.file = file;
    }

    public String getFamily() {
        return family;
    }

    public String getFile() {
        return file;
    }

    /**
     * An empty weight or style is "normal".
     */
    boolean matches(String family, String weight, String style) {
        return this.family.equalsIgnoreCase(family)
                && normal(this.weight).equalsIgnoreCase(normal(weight))
                && normal(this.style).equalsIgnoreCase(normal(style));
    }

    private static String normal(String value) {
        return value == null || value.isEmpty() ? "normal" : value;
    }
}
