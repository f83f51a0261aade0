package style;

import theme.ThemeColors;

import java.util.Map;

/**
 * A text style: its name, its role in the text and its CSS properties. A value "@Name" is the
 * theme's colour of that name; a property whose colour the theme lacks is left out.
 */
public class ContentItem {

    private final String name;
    private final ElementStyle elementStyle;
    private final Map<String, String> properties;

    public ContentItem(String name, ElementStyle elementStyle, Map<String, String> properties) {
        this.name = name;
        this.elementStyle = elementStyle;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public ElementStyle getElementStyle() {
        return elementStyle;
    }

    /**
     * The CSS rule for the class of this name. Relative url('...') values are taken from the
     * CSS context, the base path of the page.
     */
    public String toCss(ThemeColors theme, String themeName, TextFormat format, String cssContext) {
        String separator = format == TextFormat.MULTI_LINE ? "\n    " : " ";
        StringBuilder css = new StringBuilder("." + name + " {");
        for (Map.Entry<String, String> property : properties.entrySet()) {
            String value = property.getValue();
            if (value.startsWith("@")) {
                value = theme.getColor(value.substring(1), themeName);
                if (value == null) {
                    continue;
                }
            }
            value = value.replace("url('", "url('" + cssContext);
            css.append(separator).append(property.getKey()).append(": ").append(value).append(';');
        }
        return css.append(format == TextFormat.MULTI_LINE ? "\n}" : " }").toString();
    }
}
