/*
 * Keeps a list of Record entries built from three strings and orders them in place. The sort
 * compares titles with a root-locale collator at primary strength, so differences of case or
 * accent alone do not separate two titles. Ties fall back to number, then to name, using a
 * case-insensitive order that puts null strings last. Null records go to the end, followed only by
 * records whose title is empty.
 */
package app.catalog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import util.StringUtils;

public class RecordList extends ArrayList<Record> {

    public void addRecord(String number, String title, String name) {
        Record record = new Record(number, title, name);

        add(record);
    }

    public void sortRecords() {
        // Used for the number and name tie-breakers; a null string sorts after any non-null one,
        // and two nulls compare as equal.
        Comparator<String> nullFriendlySort = Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER);
        Collator localeComparator = Collator.getInstance(Locale.ROOT);

        // Primary strength makes "Abc" and "abc" compare as 0, so such titles fall through to the
        // number and name comparison.
        localeComparator.setStrength(Collator.PRIMARY);

        // null records and records without a title go last
        this.sort((first, second) -> {
            int result = 0;

            // The same reference, including both being null, gives 0 without further checks.
            if (first != second) {

                if (first == null)
                    result = 1;
                else if (second == null)
                    result = -1;
                else {
                    String firstTitle = first.getTitle();
                    String secondTitle = second.getTitle();
                    boolean isFirstEmpty = StringUtils.isEmpty(firstTitle);
                    boolean isSecondEmpty = StringUtils.isEmpty(secondTitle);

                    if (isFirstEmpty && !isSecondEmpty)
                        result = 1;
                    else if (!isFirstEmpty && isSecondEmpty)
                        result = -1;
                    else {
                        // Two empty titles skip the collator and are ordered by number and name
                        // only.
                        if (!isFirstEmpty) {
                            result = localeComparator.compare(firstTitle, secondTitle);

                            if (result != 0)
                                return result;
                        }

                        result = nullFriendlySort.compare(first.getNumber(), second.getNumber());

                        if (result != 0)
                            return result;

                        result = nullFriendlySort.compare(first.getName(), second.getName());
                    }
                }
            }

            return result;
        });
    }
}
