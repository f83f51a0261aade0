/*
 * Identifies a verse by book id, chapter number and verse text, with a Bible id that can be set
 * later. The numeric verse is derived from the text on each read, so the text stays the stored
 * form.
 */
package model;

import util.StringUtils;

/**
 * A verse of a book and chapter; the verse number is text, such as "3" or "3a".
 */
public class VerseRef {

    private final String bookId;
    private final int chapterNumber;
    private String verseNumber;
    private String bibleId;

    public VerseRef(String bookId, int chapterNumber, String verseNumber) {
        this.bookId = bookId;
        this.chapterNumber = chapterNumber;
        this.verseNumber = verseNumber;
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public boolean hasVerse() {
        return getVerse() > 0;
    }

    public int getVerse() {
        // A null verse number becomes empty text before sortKey makes it a number; hasVerse counts
        // any result of 0 or less as no verse.
        return StringUtils.sortKey(StringUtils.emptyIfNull(verseNumber));
    }

    public void setVerse(int verse) {
        // Replaces any suffix: setting 3 where the text was "3a" leaves "3".
        verseNumber = Integer.toString(verse);
    }

    public String getVerseNumber() {
        return verseNumber;
    }

    public String getBibleId() {
        return bibleId;
    }

    public void setBibleId(String bibleId) {
        this.bibleId = bibleId;
    }
}
