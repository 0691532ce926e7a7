package de.rendavia.mticket.persistence.general;

/**
 * Schema of the message table, holding the messages the backend sends with the manifest.
 */
public final class MessageRepository {

    private MessageRepository() {
    }

    public enum MessageColumn {
        ID("id"),
        FROM("from"),
        TO("to"),
        TYPE("type"),
        INTERVAL("interval"),
        TITLE("title"),
        CONTENT("content"),
        ACTIONS("actions");

        public final String columnName;

        MessageColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
