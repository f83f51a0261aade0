package output;

import util.Messages;

/**
 * Interface strings for generated pages.
 */
public class Localizer {

    public static String getString(String key) {
        return Messages.INSTANCE.getString(key);
    }
}
