package style;

import util.StringUtils;

import java.util.HashMap;

/**
 * The properties of a text style, such as font-family, font-size and color.
 */
public class AttributeMap extends HashMap<String, String> {

    public String getString(String name) {
        return get(name);
    }

    /**
     * The number the value starts with, such as 120 for "120%"; 0 for none.
     */
    public int getInt(String name) {
        String value = StringUtils.emptyIfNull(get(name)).trim();
        return value.startsWith("-") ? -StringUtils.sortKey(value.substring(1)) : StringUtils.sortKey(value);
    }
}
