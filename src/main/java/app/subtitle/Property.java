/*
 * Immutable pair of a parameter name and its string value, both set by the constructor and read
 * through getters.
 */
package app.subtitle;

public class Property {

    private final String parameter;
    private final String value;

    public Property(String parameter, String value) {
        this.parameter = parameter;
        this.value = value;
    }

    public String getParameter() {
        return parameter;
    }

    public String getValue() {
        return value;
    }
}
