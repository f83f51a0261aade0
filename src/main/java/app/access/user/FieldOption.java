/*
 * Pairs a Message label with the string value of one option; both fields are final and set once by
 * the constructor.
 */
package app.access.user;

import model.Message;

/**
 * One choice of a dropdown list.
 */
public class FieldOption {

    private final Message label;
    private final String value;

    public FieldOption(Message label, String value) {
        this.label = label;
        this.value = value;
    }

    public Message getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
