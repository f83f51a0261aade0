/*
 * Builds an HTML page into one buffer that subclasses fill step by step. Well-formed output needs
 * this order: startDocument, which also clears the buffer, then writeHead, writeMeta,
 * writeBaseStyle and writeCommon, then writeBodyStart, which closes the style and head and opens
 * the body, then body content, then closeDocument. toHtml returns the text. The string helpers
 * build markup and return it without writing it.
 */
package output;

import core.Context;
import util.Messages;

/**
 * Base of the HTML pages that the app shows: head, styles, body blocks and interface labels.
 */
public class PageWriter {

    private final Context context;
    private final Section section;
    /**
     * Shared by every write method; only startDocument clears it, so a second page written without
     * it is appended to the first.
     */
    private StringBuilder html = new StringBuilder();

    public PageWriter(Context context, Section section) {
        this.context = context;
        this.section = section;
    }

    protected Context getContext() {
        return context;
    }

    protected void writeLine(String line) {
        html.append(line).append('\n');
    }

    protected void startDocument() {
        html = new StringBuilder();
        writeLine("<!DOCTYPE html>");
        writeLine("<html>");
    }

    protected void writeHead() {
        writeLine("<head>");
    }

    protected void writeMeta() {
        writeLine("<meta charset=\"utf-8\">");
        writeLine("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">");
    }

    protected void writeBaseStyle() {
        writeLine("<style>");
        // Leaves the style element open; writeBodyStart writes its closing tag.
        writeLine("body { margin: 0; padding: 0; }");
    }

    protected void writeCommon() {
        writeLine(".title { font-weight: bold; text-align: center; margin: 16px; }");
        writeLine(".text-line, .blank-line, .input-form, .image-block { margin: 0 16px; }");
        writeLine(".top-image { max-width: 100%; }");
        writeLine(".button-block-center { text-align: center; margin: 16px; }");
    }

    protected void writeBodyStart() {
        writeLine("</style>");
        writeLine("</head>");
        // The section's enum name in lower case becomes the body class: APP gives class "app".
        writeLine("<body class=\"" + section.name().toLowerCase() + "\">");
    }

    protected void writeTitleBar() {
        writeLine(divBlock("title-bar", ""));
    }

    protected void openBody(String cssClass) {
        writeLine(blockStart(cssClass));
    }

    protected void closeBody() {
        // Writes only a closing div, which ends the block that openBody opened.
        writeLine(lineBreak());
    }

    protected void closeDocument() {
        writeLine("</body>");
        writeLine("</html>");
    }

    protected String toHtml() {
        return html.toString();
    }

    protected String blockStart(String cssClass) {
        return "<div class=\"" + cssClass + "\">";
    }

    /**
     * Ends the block last started, so what follows starts on a new line.
     */
    protected String lineBreak() {
        return "</div>";
    }

    protected String divBlock(String cssClass, String text) {
        return blockStart(cssClass) + text + lineBreak();
    }

    protected String imageUrl(String imageName) {
        // Always prefixes the folder: "cross.png" gives "images/cross.png".
        return "images/" + imageName;
    }

    protected String label(String key) {
        return Messages.INSTANCE.getString(key);
    }

    /**
     * The text with "\r\n" and "\r" line ends made "\n" and each line after the first indented by
     * the given prefix.
     */
    protected String splitLines(String text, String indent) {
        // "\r\n" is replaced before "\r" so that a Windows line end becomes one "\n", not two;
        // "a\r\nb" with indent "  " gives "a\n  b".
        return text.replace("\r\n", "\n").replace("\r", "\n").replace("\n", "\n" + indent);
    }
}
