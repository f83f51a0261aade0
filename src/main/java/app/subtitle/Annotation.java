package app.subtitle;

import java.util.ArrayList;

/**
 * A note on a cue; its entries are notes of their own.
 */
public class Annotation extends ArrayList<Annotation> {

    private final String text;

    public Annotation() {
        this(null);
    }

    private Annotation(String text) {
        this.text = text;
    }

    public static Annotation fromText(String text) {
        return new Annotation(text);
    }

    public void addEntry(Annotation entry) {
        add(entry);
    }

    public String getText() {
        return text;
    }
}
