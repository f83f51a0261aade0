package bible.search;

/**
 * A name at an offset, such as a book name in a list of the text.
 */
public class OffsetEntry {

	private final String name;
	private final int offset;

	public OffsetEntry(String name, int offset) {

		this.name = name;
		this.offset = offset;
	}

	public String getName() {

		return name;
	}

	public int getOffset() {

		return offset;
	}
}
