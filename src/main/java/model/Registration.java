/*
 * Gathers a registration form's parts: a field list, messages and field renderers, each created
 * empty with the object and filled through its getter. The mode and JSON settings are fixed at
 * construction.
 */
package model;

import app.access.user.FieldList;
import app.json.JsonObject;
import style.FieldRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * The user registration form: its fields, mode, settings, messages and field styles.
 */
public class Registration {

    private final FieldList fields = new FieldList();
    private final MessageList messages = new MessageList();
    private final List<FieldRenderer> renderers = new ArrayList<>();
    private final JsonObject settings;
    private final RegistrationMode mode;

    public Registration(RegistrationMode mode, JsonObject settings) {
        this.mode = mode;
        this.settings = settings;
    }

    public FieldList getFields() {
        return fields;
    }

    public RegistrationMode getMode() {
        return mode;
    }

    public JsonObject getSettings() {
        return settings;
    }

    public MessageList getMessages() {
        return messages;
    }

    /**
     * Returns the list itself, not a copy, so callers add renderers to it directly and see each
     * other's changes.
     */
    public List<FieldRenderer> getRenderers() {
        return renderers;
    }
}
