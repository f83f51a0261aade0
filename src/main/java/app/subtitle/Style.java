/*
 * Holds only a style name, fixed when the object is built.
 */
package app.subtitle;

public class Style {

    private final String name;

    public Style(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
