/*
 * Describes one registration form field. Its code, type and title are fixed at construction, while
 * the description, placeholder flag, placeholder text and default value are optional and set
 * afterwards. Where a value may be null, a has check goes with it. Dropdown choices live in an
 * option list that the field owns.
 */
package app.access.user;

import model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of the registration form.
 */
public class FormField {

    /**
     * FieldList.getField calls equals on this value, so it must be non-null for every field in
     * such a list.
     */
    private final String code;
    private final FieldType type;
    private final Message title;
    /**
     * Created empty with the field and returned as is by getOptions, so options are added to this
     * list in place.
     */
    private final List<FieldOption> options = new ArrayList<>();
    private Message description;
    /**
     * Separate from placeholderText: hasPlaceholder reads this flag, while hasPlaceholderText
     * tests the text for null, so one can be set without the other.
     */
    private boolean placeholder;
    private Message placeholderText;
    private String defaultValue;

    public FormField(String code, FieldType type, Message title) {
        this.code = code;
        this.type = type;
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public FieldType getType() {
        return type;
    }

    public Message getTitle() {
        return title;
    }

    public boolean hasDescription() {
        return description != null;
    }

    public Message getDescription() {
        return description;
    }

    public void setDescription(Message description) {
        this.description = description;
    }

    /**
     * A dropdown list with a placeholder shows it, not an option, while no value is chosen.
     */
    public boolean hasPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public boolean hasPlaceholderText() {
        return placeholderText != null;
    }

    public Message getPlaceholderText() {
        return placeholderText;
    }

    public void setPlaceholderText(Message placeholderText) {
        this.placeholderText = placeholderText;
    }

    /**
     * The options of a dropdown list; add to it directly.
     */
    public List<FieldOption> getOptions() {
        return options;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
