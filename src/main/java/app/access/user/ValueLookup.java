package app.access.user;

import java.util.ArrayList;

/**
 * A user's details, looked up by field code.
 */
public class ValueLookup extends ArrayList<UserDetail> {

    /**
     * The value of the first detail with the code, or null.
     */
    public String getValue(String code) {
        for (UserDetail detail : this) {
            if (detail.getCode().equals(code)) {
                return detail.getValue();
            }
        }
        return null;
    }
}
