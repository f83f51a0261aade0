/*
 * Holds the interface strings as one shared enum instance. The base table is loaded from
 * messages.properties when INSTANCE is created. A table for each language is loaded the first time
 * that language is asked for, and then cached. A lookup goes from the language table to the base
 * table, and then to the key itself. A resource that is missing gives an empty table, and an
 * IOException only prints its stack trace.
 */
package util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Interface strings: messages.properties beside this class, and messages_[language].properties
 * for each translation.
 */
public enum Messages {
    INSTANCE;

    /**
     * Read as UTF-8, so non-ASCII text in the file loads unescaped.
     */
    private final Properties strings = load("messages.properties");
    /**
     * A language whose file is missing is cached as empty Properties, so its file is looked up
     * only once.
     */
    private final Map<String, Properties> translations = new HashMap<>();

    private static Properties load(String name) {
        Properties properties = new Properties();
        // The name has no leading slash, so it resolves beside this class in the util package.
        try (InputStream stream = Messages.class.getResourceAsStream(name)) {
            if (stream != null) {
                properties.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    public boolean hasKey(String key) {
        return strings.containsKey(key);
    }

    /**
     * The key itself when no string has that key.
     */
    public String getString(String key) {
        return strings.getProperty(key, key);
    }

    public boolean hasTranslation(String key, String language) {
        return translations.computeIfAbsent(language, l -> load("messages_" + l + ".properties")).containsKey(key);
    }

    public String getTranslation(String key, String language) {
        // For example, with no messages_de entry for a key, this gives the base string, or else
        // the key.
        return hasTranslation(key, language) ? translations.get(language).getProperty(key) : getString(key);
    }
}
