/*
 * Holds a module's settings: the base CSS and colour theme name, fixed at construction, and three
 * collections created empty with the object. The getters return those same collection instances,
 * so callers fill and read them in place.
 */
package config;

import style.StyleMap;
import theme.ThemeColors;

/**
 * The settings of an app module: base CSS, colour themes, text styles and properties.
 */
public class Module {

    private final String baseCss;
    private final String colorThemeName;
    /**
     * Empty until filled through getColors, which returns this same map rather than a copy.
     */
    private final ThemeColors colors = new ThemeColors();
    private final StyleMap styles = new StyleMap();
    private final PropertyMap properties = new PropertyMap();

    public Module(String baseCss, String colorThemeName) {
        this.baseCss = baseCss;
        this.colorThemeName = colorThemeName;
    }

    public String getBaseCss() {
        return baseCss;
    }

    public String getColorThemeName() {
        return colorThemeName;
    }

    public ThemeColors getColors() {
        return colors;
    }

    public StyleMap getStyles() {
        return styles;
    }

    public PropertyMap getProperties() {
        return properties;
    }
}
