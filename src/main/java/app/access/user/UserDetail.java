package app.access.user;

/**
 * One value a user entered, under the code of its form field.
 */
public class UserDetail {

    private final String code;
    private final String value;

    public UserDetail(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
