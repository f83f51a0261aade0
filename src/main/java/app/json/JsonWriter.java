/*
 * Serializes maps, JsonArrays and scalar values into a StringBuilder as JSON text. writeValue
 * dispatches on type and recurses through writeObject and writeArray, passing the nesting level
 * down so that each line is indented by indent times level spaces. An indent of zero or less gives
 * single-line output instead. Strings are escaped, while NaN or infinite floats and values of
 * unknown types are written as null.
 */
package app.json;

import java.util.Map;

abstract class JsonWriter {

    /**
     * For example, an indent of 2 at level 3 writes a newline followed by 6 spaces.
     */
    private static void appendIndent(StringBuilder builder, int indent, int level) {
        builder.append('\n');

        for (int i = 0; i < level * indent; i++) {
            builder.append(' ');
        }
    }

    private static boolean isFiniteNumber(Object value) {
        boolean isFinite = true;

        if (value instanceof Double) {
            isFinite = Double.isFinite((Double) value);
        } else if (value instanceof Float) {
            isFinite = Float.isFinite((Float) value);
        }

        return isFinite;
    }

    static void writeArray(StringBuilder builder, JsonArray array, int indent, int level) {
        int valueIndex = 0;

        builder.append('[');

        for (Object value : array) {

            if (valueIndex > 0) {
                builder.append(',');
            }

            // Compact mode puts a space before each element, so the elements 1 and 2 come out as
            // "[ 1, 2 ]".
            if (indent > 0) {
                appendIndent(builder, indent, level + 1);
            } else {
                builder.append(' ');
            }

            writeValue(builder, value, indent, level + 1);
            valueIndex++;
        }

        // An empty array prints as [] in either mode.
        if (indent > 0 && !array.isEmpty()) {

            appendIndent(builder, indent, level);
        } else if (!array.isEmpty()) {
            builder.append(' ');
        }

        builder.append(']');
    }

    static void writeObject(StringBuilder builder, Map map, int indent, int level) {
        int valueIndex = 0;

        builder.append('{');

        for (Object entry : map.entrySet()) {
            Map.Entry nameValue = (Map.Entry) entry;

            if (valueIndex > 0) {
                builder.append(',');
            }

            if (indent > 0) {
                appendIndent(builder, indent, level + 1);
            } else if (valueIndex > 0) {
                builder.append(' ');
            }

            // Keys must be strings because of this cast.
            writeString(builder, (String) nameValue.getKey());
            builder.append(": ");

            writeValue(builder, nameValue.getValue(), indent, level + 1);
            valueIndex++;
        }

        if (indent > 0 && !map.isEmpty()) {
            appendIndent(builder, indent, level);
        }

        builder.append('}');
    }

    static void writeString(StringBuilder builder, String string) {
        builder.append('"');

        // Only keys can reach this method as null, because writeValue sends null values to the
        // null branch; a null key prints as empty quotes.
        if (string == null) {
            string = "";
        }

        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);

            switch (c) {
                case '"':
                    builder.append("\\\"");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                default:
                    // Any other control character becomes a backslash-u escape with four lowercase
                    // hex digits; for example, character 31 gets the digits 001f.
                    if (c < 0x20) {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
            }
        }

        builder.append('"');
    }

    static void writeValue(StringBuilder builder, Object value, int indent, int level) {

        if (value instanceof JsonObject) {
            writeObject(builder, ((JsonObject) value).getValues(), indent, level);
        } else if (value instanceof JsonArray) {
            writeArray(builder, (JsonArray) value, indent, level);
        } else if (value instanceof String) {
            writeString(builder, (String) value);
        } else if (value instanceof Number || value instanceof Boolean) {
            // Booleans pass the finite check and print as true or false; NaN and infinite Double
            // or Float values become null.
            if (isFiniteNumber(value)) {
                builder.append(value);
            } else {
                builder.append("null");
            }
        } else {
            // Java null and any type not handled above both print as null.
            builder.append("null");
        }
    }
}
