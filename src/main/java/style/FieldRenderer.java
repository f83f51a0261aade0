package style;

import java.util.Locale;
import java.util.Map;

/**
 * The CSS rule of a form element; lengths in dp become pixels for the display's density.
 */
public class FieldRenderer {

    private final String selector;
    private final Map<String, String> properties;

    public FieldRenderer(String selector, Map<String, String> properties) {
        this.selector = selector;
        this.properties = properties;
    }

    /**
     * Writes the rule into the given builder, cleared first, and returns it as text.
     */
    public String render(int displayWidth, float displayDensity, RenderMode mode, StringBuilder sb) {
        sb.setLength(0);
        sb.append(selector).append(" {");
        for (Map.Entry<String, String> property : properties.entrySet()) {
            String value = property.getValue();
            if (value.endsWith("dp")) {
                float dp = Float.parseFloat(value.substring(0, value.length() - 2));
                value = String.format(Locale.US, "%dpx", Math.round(dp * displayDensity));
            }
            sb.append(' ').append(property.getKey()).append(": ").append(value).append(';');
        }
        return sb.append(" }").toString();
    }
}
