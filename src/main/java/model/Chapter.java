package model;

import util.StringUtils;

import java.util.ArrayList;

/**
 * A chapter, held as tokens whose markers are its verse numbers, or as an HTML page.
 */
public class Chapter {

    private final int number;
    private final ArrayList<Token> tokens = new ArrayList<>();
    private final String html;

    public Chapter(int number, String html) {
        this.number = number;
        this.html = html;
    }

    public int getNumber() {
        return number;
    }

    public ArrayList<Token> getTokens() {
        return tokens;
    }

    public boolean isHtml() {
        return html != null;
    }

    public String getHtml() {
        return html;
    }

    /**
     * The number of the first verse, 0 when the chapter has none.
     */
    public int getFirstVerse() {
        for (Token token : tokens) {
            if (!token.isText()) {
                return StringUtils.sortKey(token.getContent());
            }
        }
        return 0;
    }

    public boolean containsVerse(int verse) {
        for (Token token : tokens) {
            if (!token.isText() && StringUtils.sortKey(token.getContent()) == verse) {
                return true;
            }
        }
        return false;
    }
}
