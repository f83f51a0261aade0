/*
 * Holds three final strings, number, title and name, set once by the constructor; the number stays
 * text and is never parsed.
 */
package app.catalog;

public class Record {

    private final String number;
    private final String title;
    private final String name;

    public Record(String number, String title, String name) {
        this.number = number;
        this.title = title;
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
