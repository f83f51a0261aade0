package app.access.user;

/**
 * The kinds of registration form field, with the HTML input type of each.
 */
public enum FieldType {
    TEXT("text"),
    NUMBER("number"),
    EMAIL_ADDRESS("email"),
    TELEPHONE_NUMBER("tel"),
    URL("url"),
    DROPDOWN_LIST(null),
    CHECKBOX("checkbox");

    private final String inputType;

    FieldType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
