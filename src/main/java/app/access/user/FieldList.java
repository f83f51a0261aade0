package app.access.user;

import java.util.ArrayList;

public class FieldList extends ArrayList<FormField> {

    /**
     * The field with the code, or null.
     */
    public FormField getField(String code) {
        for (FormField field : this) {
            if (field.getCode().equals(code)) {
                return field;
            }
        }
        return null;
    }
}
