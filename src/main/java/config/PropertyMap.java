package config;

import java.util.HashMap;

/**
 * Named settings of a module.
 */
public class PropertyMap extends HashMap<String, String> {

    public String getValue(String name) {
        return get(name);
    }
}
