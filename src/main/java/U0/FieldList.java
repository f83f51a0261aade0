package U0;

import Z0.FontFace;
import Z0.FontRegistry;
import style.AttributeMap;

import java.util.HashMap;

/**
 * The app's style sheet: text styles by name or selector, its fonts and its default font.
 */
public class FieldList extends HashMap<String, AttributeMap> {

    private final FontRegistry fontRegistry = new FontRegistry();
    private final FontFace defaultFont;

    public FieldList(FontFace defaultFont) {
        this.defaultFont = defaultFont;
    }

    public FontRegistry getFontRegistry() {
        return fontRegistry;
    }

    public FontFace getDefaultFont() {
        return defaultFont;
    }

    /**
     * The style with the tag, or null.
     */
    public AttributeMap getDetail(String tag) {
        return get(tag);
    }

    /**
     * Styles are looked up by name in the style sheet itself.
     */
    public FieldList getLookup() {
        return this;
    }

    public AttributeMap find(String name) {
        return get(name);
    }

    /**
     * A property of a style; null when the style or the property is missing.
     */
    public String getStyleValue(AttributeMap detail, String property) {
        return detail == null ? null : detail.getString(property);
    }

    public String getProperty(String selector, String property) {
        return getStyleValue(getDetail(selector), property);
    }
}
