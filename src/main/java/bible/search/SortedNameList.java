/*
 * Keeps NamedValue items ordered by the integer StringUtils.sortKey of their names. addItem and
 * copyFrom re-sort the whole list after each change; items added through plain ArrayList methods
 * are not re-sorted.
 */
package bible.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import util.StringUtils;

public class SortedNameList extends ArrayList {

	public SortedNameList() {
		super();
	}

	public SortedNameList(SortedNameList items) {
		copyFrom(items);
	}

	public class SortKeyComparator implements Comparator {
		/**
		 * Compares with < and > rather than by subtraction, so keys far apart cannot overflow.
		 * Equal keys keep insertion order because Collections.sort is stable.
		 */
		public int compareKeys(NamedValue key1, NamedValue key2) {
			int a = StringUtils.sortKey(key1.getName());
			int b = StringUtils.sortKey(key2.getName());
			if (a > b) return 1;
			else if (a < b) return -1;
			else return 0;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareKeys((NamedValue) o1, (NamedValue) o2);
		}
	}

	private void sortItems() {
		Collections.sort(this, new SortKeyComparator());
	}

	public void addItem(String name) {
		add(new NamedValue(name));
		sortItems();
	}

	/**
	 * Each item is copied into a new NamedValue, so a later setValue on the copy leaves the source
	 * untouched.
	 */
	public void copyFrom(SortedNameList items) {
		clear();
		for(Iterator it = items.iterator(); it.hasNext();) { NamedValue item = (NamedValue) it.next();
			NamedValue copy = new NamedValue(item.getName());
			copy.setValue(item.getValue());
			add(copy);
		}
		sortItems();
	}

	/**
	 * The last item has the highest sort key; an empty list gives "".
	 */
	public String getLastName() {
		return !isEmpty() ? ((NamedValue) get(size() - 1)).getName() : "";
	}

	public boolean containsName(String name) {
		boolean clash = false;
		for (Iterator it = iterator(); it.hasNext();) {
			NamedValue item = (NamedValue) it.next();
			if (item.getName().equalsIgnoreCase(name)) {
				clash = true;
				break;
			}
		}
		return clash;
	}

	/**
	 * Only the first case-insensitive match is removed. The break is required because advancing
	 * the iterator after remove would throw ConcurrentModificationException.
	 */
	public void removeName(String name) {
		for (Iterator it = iterator(); it.hasNext();) {
			NamedValue item = (NamedValue) it.next();
			if (item.getName().equalsIgnoreCase(name)) {
				remove(item);
				break;
			}
		}
	}
}
