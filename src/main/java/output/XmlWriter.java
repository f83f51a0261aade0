/*
 * Collects XML text line by line in a buffer that begin clears and finish returns.
 */
package output;

/**
 * Builds XML text line by line.
 */
public class XmlWriter {

    private StringBuilder text = new StringBuilder();

    protected void begin() {
        text = new StringBuilder();
    }

    protected void writeLine(String line) {
        text.append(line).append('\n');
    }

    protected void writeIndentedLine(int level, String line) {
        // Two spaces per level, so level 2 adds four spaces.
        writeLine("  ".repeat(level) + line);
    }

    protected String finish() {
        return text.toString();
    }
}
