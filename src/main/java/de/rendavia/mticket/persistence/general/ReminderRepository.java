package de.rendavia.mticket.persistence.general;

/**
 * Schema of the message_history table: when a message was last shown or cancelled, and whether it
 * must not be shown again.
 */
public final class ReminderRepository {

    private ReminderRepository() {
    }

    public enum ReminderColumn {
        ID("id"),
        LAST_SHOWN_DATE("last_shown_date"),
        LAST_SHOWN_SESSION_ID("last_shown_session_id"),
        LAST_CANCEL_DATE("last_cancel_date"),
        LAST_CANCEL_SESSION_ID("last_cancel_session_id"),
        NEVER_SHOW_AGAIN("never_show_again");

        public final String columnName;

        ReminderColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
