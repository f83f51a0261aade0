package util;

/**
 * Light markup of entered texts: **bold** and *italic*; HTML special characters are escaped.
 */
public class Markup {

    public static String toHtml(String text) {
        String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        html = html.replaceAll("\\*\\*(.+?)\\*\\*", "<b>$1</b>");
        return html.replaceAll("\\*(.+?)\\*", "<i>$1</i>");
    }
}
