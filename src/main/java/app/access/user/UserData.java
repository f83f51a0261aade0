/*
 * Holds a user's entered values in a ValueLookup and an optional registration date, which is null
 * until setDate is called.
 */
package app.access.user;

import java.util.Date;

/**
 * A registered user: the details entered and the date of registration.
 */
public class UserData {

    private final ValueLookup details = new ValueLookup();
    private Date date;

    public ValueLookup getDetails() {
        return details;
    }

    /**
     * Appends even when the code is already present; ValueLookup.getValue then returns the
     * earliest value.
     */
    public void addDetail(String code, String value) {
        details.add(new UserDetail(code, value));
    }

    public boolean hasDetails() {
        return !details.isEmpty();
    }

    public boolean hasDate() {
        return date != null;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
