package app.access.user;

import java.util.ArrayList;

public class UserList extends ArrayList<UserData> {

    /**
     * Adds a new user without details and returns it.
     */
    public UserData addUser() {
        UserData user = new UserData();
        add(user);
        return user;
    }
}
