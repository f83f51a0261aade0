/*
 * Holds one JSON object as an insertion-ordered map from keys to strings, nested objects, arrays
 * or null, and reads typed values back from each scalar's text form. Serialization passes the same
 * map to JsonWriter. While the parser fills an object, put tracks the last array that was put, and
 * the parser clears this once the object closes.
 */
package app.json;

import java.util.LinkedHashMap;
import java.util.Map;

import util.StringUtils;

public class JsonObject {

    private final Map values;
    // array most recently put while this object is being filled; cleared once parsing of it ends
    private JsonArray lastArray;

    public JsonObject() {
        values = new LinkedHashMap();
    }

    /**
     * Putting an existing key again replaces its value but keeps the key's original position in
     * the LinkedHashMap.
     */
    public void put(String key, Object value) {
        values.put(key, value);

        if (value instanceof JsonArray) {
            lastArray = (JsonArray) value;
        } else {
            lastArray = null;
        }
    }

    public void clearArray() {
        lastArray = null;
    }

    public boolean isTrue(String key) {
        return getBoolean(key);
    }

    public Map getValues() {
        return values;
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public JsonArray getArray(String key) {
        Object value = getValue(key);

        if (value instanceof JsonArray) {
            return (JsonArray) value;
        }

        return null;
    }

    public boolean getBoolean(String key) {
        // The scalar's text is parsed with false as the fallback value.
        return StringUtils.parseBoolean(getString(key), false);
    }

    public int getInt(String key) {
        // The scalar's text is parsed with 0 as the fallback value.
        return StringUtils.parseInt(getString(key), 0);
    }

    public JsonObject getObject(String key) {
        Object value = getValue(key);

        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }

        return null;
    }

    public String getString(String key) {
        Object value = getValue(key);

        // Numbers and booleans come back as their toString text; objects, arrays, null and missing
        // keys all give null.
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }

        return null;
    }

    public void remove(String key) {
        if (key != null) {
            values.remove(key);
        }
    }

    public String toJson() {

        return toIndentedJson(0);
    }

    public String toIndentedJson(int indent) {
        StringBuilder jsonBuilder = new StringBuilder();

        JsonWriter.writeObject(jsonBuilder, values, indent, 0);

        return jsonBuilder.toString();
    }

    /**
     * The given map becomes the backing store directly, with no tracked array.
     */
    public JsonObject(Map values) {
        this.values = values;
    }
}
