package de.rendavia.mticket.model;

import java.util.List;

/**
 * The messages answer of the backend.
 */
public class MessageList {

    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }
}
