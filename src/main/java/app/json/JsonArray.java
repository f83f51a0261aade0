/*
 * An untyped list of parsed JSON values, with a lookup that returns an object only when the index
 * holds one.
 */
package app.json;

import java.util.ArrayList;

public class JsonArray extends ArrayList {

    public JsonObject getObject(int index) {
        if (index >= 0 && index < size()) {
            Object item = get(index);

            if (item instanceof JsonObject) {
                return (JsonObject) item;
            }
        }

        return null;
    }
}
