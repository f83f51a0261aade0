package model;

import java.util.ArrayList;

public class MessageList extends ArrayList<Message> {

    /**
     * The first message with the id, or null.
     */
    public Message find(String id) {
        for (Message message : this) {
            if (message.getId().equals(id)) {
                return message;
            }
        }
        return null;
    }
}
