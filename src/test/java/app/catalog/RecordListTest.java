/*
 * Checks that RecordList.sortRecords orders records by title with accents and case ignored, then
 * by number, with empty and null titles after all titled records and a null entry last.
 */
package app.catalog;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RecordListTest {

    @Test
    public void sortsByTitleIgnoringAccentsThenNumberThenNameWithEmptyTitlesLast() {
        RecordList records = new RecordList();

        records.addRecord("2", "", "untitled-b");
        records.addRecord("5", "ete", "plain");
        records.addRecord("1", "Zebra", "z");
        records.addRecord("3", "Été", "accented");
        records.addRecord("1", null, "untitled-a");
        records.addRecord(null, "ete", "no-number");
        records.add(null);
        records.sortRecords();

        List<String> names = new ArrayList<>();

        for (Record record : records) {
            names.add(record == null ? null : record.getName());
        }

        // "Été" and "ete" compare as equal titles, so number 3 comes before 5, and the null number
        // follows them. Zebra comes next, then the two untitled records.
        assertEquals(List.of("accented", "plain", "no-number", "z", "untitled-a", "untitled-b"),
                names.subList(0, 6));
        assertNull(names.get(6));
    }
}
