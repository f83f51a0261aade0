package model;

/**
 * A piece of chapter text in one style. Tokens that are not text are markers, such as verse
 * numbers.
 */
public class Token {

    private final String style;
    private final String content;
    private final boolean text;

    public Token(String style, String content, boolean text) {
        this.style = style;
        this.content = content;
        this.text = text;
    }

    public String getStyle() {
        return style;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return content;
    }

    public boolean isText() {
        return text;
    }
}
