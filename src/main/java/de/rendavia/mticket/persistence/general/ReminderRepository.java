package de.rendavia.mticket.persistence.general;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.MessageHistory;

import java.util.Date;

/**
 * The message_history table: when a message was last shown or cancelled, and whether it must not
 * be shown again.
 */
public final class ReminderRepository {

    private final DatabaseProvider databaseProvider;

    public ReminderRepository(DatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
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

    /**
     * Stores the history of a shown message, or that it must not be shown again.
     */
    public void save(MessageHistory history) {
        write(history);
    }

    /**
     * Records that the message was dismissed: its cancel date and session, so it is left out of
     * the messages for this session (and for good with the interval "once").
     */
    public void delete(MessageHistory history) {
        write(history);
    }

    private void write(MessageHistory history) {
        ContentValues values = new ContentValues();
        values.put(ReminderColumn.ID.columnName, history.getId());
        values.put(ReminderColumn.LAST_SHOWN_DATE.columnName, millis(history.getLastShownDate()));
        values.put(ReminderColumn.LAST_SHOWN_SESSION_ID.columnName, history.getLastShownSessionId());
        values.put(ReminderColumn.LAST_CANCEL_DATE.columnName, millis(history.getLastCancelDate()));
        values.put(ReminderColumn.LAST_CANCEL_SESSION_ID.columnName, history.getLastCancelSessionId());
        values.put(ReminderColumn.NEVER_SHOW_AGAIN.columnName, history.isNeverShowAgain() ? 1 : 0);
        databaseProvider.getWritableDatabase().insertWithOnConflict("message_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static Long millis(Date date) {
        return date != null ? date.getTime() : null;
    }
}
