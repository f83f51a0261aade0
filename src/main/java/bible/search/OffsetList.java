/*
 * Keeps name/offset entries in insertion order and looks them up by name or by position.
 * findFirstAfter and lastOffsetBefore scan from the start, so they expect entries to have been
 * added in ascending offset order.
 */
package bible.search;

import java.util.ArrayList;
import java.util.Iterator;

import util.StringUtils;

public class OffsetList extends ArrayList {

	public OffsetList() {}

	public void addEntry(String name, int offset) {

		add(new OffsetEntry(name,offset));
	}

	/**
	 * Returns null if no offset exceeds after; with non_numeric set, names that StringUtils
	 * reports as numeric are passed over.
	 */
	public String findFirstAfter(int after, boolean non_numeric) {

		String bookname = null;

		for (Iterator it = iterator(); it.hasNext();) { OffsetEntry entry = (OffsetEntry) it.next();

			if (entry.getOffset() > after) {
				if (non_numeric) {
					if(StringUtils.isNonNumeric(entry.getName())) {
						bookname = entry.getName();
						break;
					}
				}
				else {
					bookname = entry.getName();
					break;
				}
			}
		}
		return bookname;
	}

	/**
	 * There is no break, so with duplicate names the last matching entry's offset wins.
	 */
	public int offsetOf(String book_name) {

		int offset = -1;

		for(Iterator it = iterator(); it.hasNext();) { OffsetEntry entry = (OffsetEntry) it.next();

			if (entry.getName().equalsIgnoreCase(book_name)) offset = entry.getOffset();
		}

		return offset;
	}

	/**
	 * Example: offsets 0, 120 and 300 with limit 200 return 120; the result is 0 when the first
	 * offset already exceeds limit.
	 */
	public int lastOffsetBefore(int limit) {

		int offset = 0;

		for (Iterator it = iterator(); it.hasNext();) {
			OffsetEntry entry = (OffsetEntry) it.next();

			if (entry.getOffset() > limit) break;
			offset = entry.getOffset();
		}

		return offset;
	}

	public boolean containsName(String name) {

		boolean clash = false;

		for(Iterator it = iterator(); it.hasNext();) {

			OffsetEntry entry = (OffsetEntry) it.next();
			if (entry.getName().equalsIgnoreCase(name)) {
				clash = true;
				break;
			}
		}
		return clash;
	}
}
