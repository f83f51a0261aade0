package U0;

/**
 * The app's settings, with the style sheet its texts are drawn in.
 */
public class FormField {

    private final FieldList form;

    public FormField(FieldList form) {
        this.form = form;
    }

    public FieldList getForm() {
        return form;
    }

    /**
     * Settings are valid when they have a style sheet.
     */
    public boolean isValid() {
        return form != null;
    }
}
