package app;

import java.util.regex.Pattern;

import util.StringUtils;

/**
 * What the user searches for: words, verse references, and how words match.
 */
public class SearchQuery {

    private final String words;
    private final String referenceText;
    private final boolean wholeWords;
    private final boolean accentSensitive;
    private int matchCount;

    public SearchQuery(String words, String referenceText, boolean wholeWords, boolean accentSensitive) {
        this.words = words;
        this.referenceText = referenceText;
        this.wholeWords = wholeWords;
        this.accentSensitive = accentSensitive;
    }

    /**
     * The pattern: the words are group 1, or group 2 after the word boundary of group 1 when
     * whole words are searched. Empty words match nothing.
     */
    public String getText() {
        String quoted = StringUtils.isEmpty(words) ? "(?!)" : Pattern.quote(words);
        return wholeWords ? "(^|[^\\p{L}\\p{N}])(" + quoted + ")(?![\\p{L}\\p{N}])" : "(" + quoted + ")";
    }

    public int getFlags() {
        return Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
    }

    public boolean isWholeWords() {
        return wholeWords;
    }

    public boolean isAccentSensitive() {
        return accentSensitive;
    }

    public String getReferenceText() {
        return referenceText;
    }

    public void countMatch() {
        matchCount++;
    }

    public int getMatchCount() {
        return matchCount;
    }
}
