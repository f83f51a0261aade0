package theme;

import java.util.HashMap;
import java.util.Map;

/**
 * The colours of each colour theme, by theme name and then colour name.
 */
public class ThemeColors extends HashMap<String, Map<String, String>> {

    /**
     * The colour, or null when the theme or the colour is not defined.
     */
    public String getColor(String name, String theme) {
        Map<String, String> colors = get(theme);
        return colors == null ? null : colors.get(name);
    }
}
