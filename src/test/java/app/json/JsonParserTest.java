/*
 * Tests JsonParser on a full object (reading values, flat and indented writing), on truncated
 * text, and on top-level input that is not an object.
 */
package app.json;

import static org.junit.Assert.*;

import org.junit.Test;

public class JsonParserTest {

    @Test
    public void parsesReadsAndWritesAnObject() {
        JsonObject json = new JsonParser().parse(
                "{\"name\": \"Gen\\u00e8se\", \"count\": 3, \"shown\": true, \"tags\": [\"a\", {\"b\": null}], \"inner\": {\"x\": \"y\\n\"}}");

        assertEquals("Genèse", json.getString("name"));
        assertEquals(3, json.getInt("count"));
        assertTrue(json.getBoolean("shown"));
        assertEquals(2, json.getArray("tags").size());
        assertEquals("y\n", json.getObject("inner").getString("x"));
        // Asking getString for a key that holds an object gives null, not the object's text.
        assertNull(json.getString("inner"));
        // toJson writes numbers and booleans as quoted strings, puts spaces inside array brackets,
        // and keeps null unquoted.
        assertEquals("{\"name\": \"Genèse\", \"count\": \"3\", \"shown\": \"true\", \"tags\": [ \"a\", {\"b\": null} ], \"inner\": {\"x\": \"y\\n\"}}",
                json.toJson());
        // With indent 2, each nesting level adds two spaces, and array items and object fields
        // each take their own line.
        assertEquals("{\n  \"count\": \"3\",\n  \"tags\": [\n    \"a\",\n    {\n      \"b\": null\n    }\n  ]\n}",
                new JsonParser().parse("{\"count\":3,\"tags\":[\"a\",{\"b\":null}]}").toIndentedJson(2));
    }

    @Test
    public void malformedInputGivesWhatWasReadAndOtherTopLevelValuesGiveNull() {
        JsonParser parser = new JsonParser();
        // Truncated input still gives the fields read before the break and sets isPartial. The
        // next complete parse clears the flag (539).
        JsonObject partial = parser.parse("{\"a\": 1, \"b\": [2, ");

        assertEquals(1, partial.getInt("a"));
        assertTrue(parser.isPartial());
        parser.parse("{\"a\": 1}");
        assertFalse(parser.isPartial());
        assertNull(new JsonParser().parse("[1, 2]"));
        assertNull(new JsonParser().parse(""));
        assertNull(new JsonParser().parse(null));
        // An unknown escape such as \q is kept as a backslash followed by q.
        assertEquals("q\\q", new JsonParser().parse("{\"s\": \"q\\q\"}").getString("s"));
    }
}
