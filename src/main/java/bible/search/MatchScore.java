/*
 * Holds one scored match: a percent, book, chapter, verse and word numbers, a book name and
 * chapter title, and enabled and selected flags. Setters fill it in, sameAs compares percent and
 * names only, and toString builds a label from those same fields.
 */
package bible.search;

public class MatchScore {

	private int percent;
	private int bookNumber;
	private int chapterNumber;
	private int verseNumber;
	private int wordNumber;
	private String bookName;
	private String chapterTitle;
	private boolean enabled;
	private boolean selected;

	public MatchScore() {

		enabled = true;
		selected = false;
	}

	/**
	 * Requires a non-null other. A null name on this side is skipped, so a score with null names
	 * and percent 75 equals any 75% score, whatever its numbers.
	 */
	public boolean sameAs(MatchScore other) {

		boolean result = percent == other.getPercent();

		if (result && null != bookName) result = bookName.equals(other.getBookName());
		if (result && null != chapterTitle) result = chapterTitle.equals(other.getChapterTitle());
		return result;
	}

	public String getBookName() {

		return bookName;
	}

	public String getChapterTitle() {

		return chapterTitle;
	}

	public int getChapterNumber() {

		return chapterNumber;
	}

	public int getPercent() {

		return percent;
	}

	public int getBookNumber() {

		return bookNumber;
	}

	public int getVerseNumber() {

		return verseNumber;
	}

	public int getWordNumber() {

		return wordNumber;
	}

	public boolean isSelected() {

		return selected;
	}

	public boolean isEnabled() {

		return enabled;
	}

	public void setBookName(String name) {

		bookName = name;
	}

	public void setSelected(boolean flag) {

		selected = flag;
	}

	public void setEnabled(boolean flag) {

		enabled = flag;
	}

	public void setChapterTitle(String title) {

		chapterTitle = title;
	}

	public void setChapterNumber(int number) {

		chapterNumber = number;
	}

	public void setPercent(int pct) {

		percent = pct;
	}

	public void setBookNumber(int number) {

		bookNumber = number;
	}

	public void setVerseNumber(int number) {

		verseNumber = number;
	}

	public void setWordNumber(int number) {

		wordNumber = number;
	}

	@Override
	public String toString() {

		// Example: book "Gen", title "Intro" and percent 40 give "Gen, Intro, 40%"; with both
		// names null the result is "40%".
		String desc = "";

		if (null != bookName) desc += bookName + ", ";
		if (null != chapterTitle) desc += chapterTitle + ", ";
		desc += Integer.toString(percent) + "%";
		return desc;
	}

	/**
	 * Unlike the no-arg constructor, this one starts disabled, and its empty title prints as an
	 * empty segment, e.g. "Gen, , 0%".
	 */
	public MatchScore(String _book) {

		bookName = _book;
		percent = 0;
		chapterTitle = "";
		selected = false;
		enabled = false;
	}
}
