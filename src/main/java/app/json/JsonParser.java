/*
 * Reads a single JSON object from text by recursive descent over a character position that all
 * read methods share. parse resets the state, then readObject, readArray, readString and readValue
 * call one another, each consuming characters and advancing the position. Any syntax error is
 * thrown as an IllegalStateException. Numbers, true and false are kept as their literal strings,
 * and null becomes a Java null. If an error stops parsing, parse catches it and returns the root
 * object with the entries completed so far, and it sets the partial flag.
 */
package app.json;

public class JsonParser {

    /**
     * Index of the next unread character, advanced by next, readLiteral, skipWhitespace and
     * readUnicode.
     */
    private int position;
    private String text;
    private boolean partial;
    /**
     * Set as soon as the outer object is created, so an exception deep in the recursion still
     * leaves the part filled in so far reachable.
     */
    private JsonObject root;

    public JsonParser() {
        text = "";
        position = 0;
    }

    private void readEscape(StringBuilder out) {
        char escape;

        switch (escape = next()) {
            case '"':
            case '/':
            case '\\':
                out.append(escape);
                break;
            case 'b':
                out.append('\b');
                break;
            case 'f':
                out.append('\f');
                break;
            case 'n':
                out.append('\n');
                break;
            case 'r':
                out.append('\r');
                break;
            case 't':
                out.append('\t');
                break;
            case 'u':
                out.append(readUnicode());
                break;
            // Unknown escapes are kept as written; for example, a backslash followed by q stays as
            // those two characters.
            default:
                out.append('\\');
                out.append(escape);
                break;
        }
    }

    private void expect(char expected) {
        char actual = next();

        if (actual != expected) {
            throw new IllegalStateException("'" + expected + "' expected at " + position);
        }
    }

    private static boolean isWhitespace(char c) {

        // Also skips U+FEFF, so a leading byte order mark does not stop parsing.
        return c == ' ' || c == '\n' || c == '\t' || c == '\r' || c == '\f' || c == '\uFEFF';
    }

    private static boolean isDelimiter(char c) {
        // These characters end a bare literal such as a number, true or false.
        return c == ',' || c == '}' || c == ']' || c == ':' || c == '"' || isWhitespace(c);
    }

    private char next() {
        if (position >= text.length()) {
            throw new IllegalStateException("Unexpected end of text");
        }

        return text.charAt(position++);
    }

    private char peek() {
        if (position < text.length()) {
            return text.charAt(position);
        }

        // A NUL character signals the end of text; callers compare it only against structural
        // characters, so it never matches one of them.
        return 0x0;
    }

    private JsonArray readArray() {
        JsonArray jsonArray = new JsonArray();
        boolean done = false;

        expect('[');
        skipWhitespace();

        // Handles the empty array; without this check, readValue would see ']' as an empty literal
        // and throw "Value expected".
        if (peek() == ']') {
            position++;

            return jsonArray;
        }

        while (!done) {
            char token;

            skipWhitespace();
            jsonArray.add(readValue());
            skipWhitespace();
            token = next();

            if (token == ']') {
                done = true;
            } else if (token != ',') {
                throw new IllegalStateException("',' or ']' expected at " + position);
            }
        }

        return jsonArray;
    }

    private JsonObject readObject(boolean isRoot) {
        JsonObject jsonObject = new JsonObject();
        char token;
        boolean done = false;

        if (isRoot) {

            // Registered before any input is consumed, so parse can return it if a later step
            // throws.
            root = jsonObject;
        }

        expect('{');
        skipWhitespace();

        if (peek() == '}') {
            position++;
        } else {
            while (!done) {
                String name;

                skipWhitespace();
                name = readString();
                skipWhitespace();
                expect(':');
                skipWhitespace();
                jsonObject.put(name, readValue());
                skipWhitespace();
                token = next();

                if (token == '}') {
                    done = true;
                } else if (token != ',') {
                    throw new IllegalStateException("',' or '}' expected at " + position);
                }
            }
        }

        // Drops the array reference that put tracked while this object was being filled.
        jsonObject.clearArray();

        return jsonObject;
    }

    private String readString() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean done = false;

        expect('"');

        while (!done) {
            char c = next();

            if (c == '"') {
                done = true;
            } else if (c == '\\') {
                readEscape(stringBuilder);
            } else {
                stringBuilder.append(c);
            }
        }

        return stringBuilder.toString();
    }

    private char readUnicode() {
        char c;

        // Four hex digits must remain; for example, at position 10 in a 13-character text this
        // throws.
        if (position + 4 > text.length()) {
            throw new IllegalStateException("Unicode escape cut short at " + position);
        } else {
            try {
                String escape = text.substring(position, position + 4);

                // The position moves before the digits are parsed, so the error message reports
                // the index after the four digits.
                position = position + 4;
                // For example, the digits 00e9 parse to 233, the character é.
                c = (char) Integer.parseInt(escape, 16);
            } catch (NumberFormatException nfEx) {

                throw new IllegalStateException("Invalid unicode escape at " + position);
            }
        }

        return c;
    }

    private Object readValue() {
        Object value;
        char peek = peek();

        if (peek == '{') {
            value = readObject(false);
        } else if (peek == '[') {
            value = readArray();
        } else if (peek == '"') {
            value = readString();
        } else {
            String literal = readLiteral();

            if (literal.isEmpty()) {
                throw new IllegalStateException("Value expected at " + position);
            }

            // Only the exact text null becomes a Java null; true, false and numbers stay as
            // strings.
            value = literal.equals("null") ? null : literal;
        }

        return value;
    }

    private String readLiteral() {
        int start = position;

        // Stops at a delimiter or at the end of text, without consuming the delimiter.
        while (position < text.length() && !isDelimiter(text.charAt(position))) {
            position++;
        }

        return text.substring(start, position);
    }

    private void skipWhitespace() {
        while (position < text.length() && isWhitespace(text.charAt(position))) {
            position++;
        }
    }

    /**
     * Clears root and partial from any earlier call, so one parser instance can be reused.
     */
    private void setInput(String input) {
        text = input;
        position = 0;
        root = null;
        partial = false;
        skipWhitespace();
    }

    /**
     * Whether the last parse stopped at malformed input and returned only part of the root object.
     */
    public boolean isPartial() {
        return partial;
    }

    // On malformed input the part of the root object read so far is returned, and isPartial is true
    public JsonObject parse( String input) {
        JsonObject jsonObject = null;

        if (input != null) {
            setInput(input);

            // Only input whose first non-whitespace character is '{' is parsed; otherwise, as with
            // null input, null is returned and partial stays false.
            if (peek() == '{') {
                try {
                    // Characters after the root object's closing brace are left unread.
                    jsonObject = readObject(true);
                } catch (IllegalStateException ex) {
                    partial = true;
                    jsonObject = root;
                }
            }
        }

        return jsonObject;
    }
}
