/*
 * Reads and writes the message table, whose dates are epoch milliseconds and whose actions are a
 * JSON list. Reads join message_history, so each message carries its history when a history row
 * shares its id. Writes go one row at a time and replace messages with the same id.
 */
package de.rendavia.mticket.persistence.general;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.Message;
import de.rendavia.mticket.model.MessageAction;
import de.rendavia.mticket.model.MessageHistory;
import de.rendavia.mticket.persistence.general.ReminderRepository.ReminderColumn;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The message table, holding the messages the backend sends with the manifest, read together
 * with their history (message_history).
 */
public final class MessageRepository {

    private final DatabaseProvider databaseProvider;

    public MessageRepository(DatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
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

    /**
     * The stored messages of the given type (all messages for null), each with its history if
     * there is one.
     */
    public List<Message> getMessages(String type) {
        // m.* brings the message's own id. Taking h.id as history_id keeps it apart and gives NULL
        // when no history row matched the LEFT JOIN. With a type the query gets a WHERE clause and
        // one bound argument; with null it has neither.
        String sql = "SELECT m.*, h." + ReminderColumn.LAST_SHOWN_DATE.columnName + ", h." + ReminderColumn.LAST_SHOWN_SESSION_ID.columnName
                + ", h." + ReminderColumn.LAST_CANCEL_DATE.columnName + ", h." + ReminderColumn.LAST_CANCEL_SESSION_ID.columnName
                + ", h." + ReminderColumn.NEVER_SHOW_AGAIN.columnName + ", h." + ReminderColumn.ID.columnName + " AS history_id"
                + " FROM message m LEFT JOIN message_history h ON h." + ReminderColumn.ID.columnName + " = m." + MessageColumn.ID.columnName
                + (type != null ? " WHERE m." + MessageColumn.TYPE.columnName + " = ?" : "");
        List<Message> messages = new ArrayList<>();
        // The arguments array is passed only when the SQL has a placeholder, so its length always
        // matches.
        Cursor cursor = databaseProvider.getReadableDatabase().rawQuery(sql, type != null ? new String[]{type} : null);
        try {
            while (cursor.moveToNext()) {
                Message message = new Message();
                message.setId(text(cursor, MessageColumn.ID.columnName));
                message.setFrom(date(cursor, MessageColumn.FROM.columnName));
                message.setTo(date(cursor, MessageColumn.TO.columnName));
                message.setType(text(cursor, MessageColumn.TYPE.columnName));
                message.setInterval(text(cursor, MessageColumn.INTERVAL.columnName));
                message.setTitle(text(cursor, MessageColumn.TITLE.columnName));
                message.setContent(text(cursor, MessageColumn.CONTENT.columnName));
                // The actions column holds the Gson JSON written by insertAll. A NULL column gives
                // a null string, and Gson returns null for it.
                message.setActions(GsonProvider.getGson().<List<MessageAction>>fromJson(text(cursor, MessageColumn.ACTIONS.columnName),
                        new TypeToken<List<MessageAction>>() {
                        }.getType()));
                // Builds a history only for joined rows. A message with no history row has
                // history_id NULL and keeps a null history.
                if (text(cursor, "history_id") != null) {
                    MessageHistory history = new MessageHistory();
                    // The history gets the message's id because the join matched on it.
                    history.setId(message.getId());
                    history.setLastShownDate(date(cursor, ReminderColumn.LAST_SHOWN_DATE.columnName));
                    history.setLastShownSessionId(text(cursor, ReminderColumn.LAST_SHOWN_SESSION_ID.columnName));
                    history.setLastCancelDate(date(cursor, ReminderColumn.LAST_CANCEL_DATE.columnName));
                    history.setLastCancelSessionId(text(cursor, ReminderColumn.LAST_CANCEL_SESSION_ID.columnName));
                    // Only 1 means never show again; any other value, including 0, is false.
                    history.setNeverShowAgain(cursor.getInt(cursor.getColumnIndexOrThrow(ReminderColumn.NEVER_SHOW_AGAIN.columnName)) == 1);
                    message.setHistory(history);
                }
                messages.add(message);
            }
        } finally {
            // Closed in finally, so a failed column lookup or parse does not leave the cursor
            // open.
            cursor.close();
        }
        return messages;
    }

    /**
     * Adds the messages, replacing stored ones with the same id.
     */
    public void insertAll(List<Message> messages) {
        // Each message is inserted on its own, with no surrounding transaction, so a failure
        // partway keeps the messages already inserted.
        SQLiteDatabase database = databaseProvider.getWritableDatabase();
        for (Message message : messages) {
            ContentValues values = new ContentValues();
            values.put(MessageColumn.ID.columnName, message.getId());
            // "from" and "to" are SQL keywords, quoted as in the table's schema.
            values.put('"' + MessageColumn.FROM.columnName + '"', message.getFrom() != null ? message.getFrom().getTime() : null);
            values.put('"' + MessageColumn.TO.columnName + '"', message.getTo() != null ? message.getTo().getTime() : null);
            values.put(MessageColumn.TYPE.columnName, message.getType());
            values.put(MessageColumn.INTERVAL.columnName, message.getInterval());
            values.put(MessageColumn.TITLE.columnName, message.getTitle());
            values.put(MessageColumn.CONTENT.columnName, message.getContent());
            values.put(MessageColumn.ACTIONS.columnName, GsonProvider.getGson().toJson(message.getActions()));
            // CONFLICT_REPLACE swaps a row whose id is already present for the new one, so sending
            // a message again updates it.
            database.insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void deleteAll() {
        // Removes every message but no history rows, so the history of a message stored again
        // under the same id is joined again.
        databaseProvider.getWritableDatabase().delete("message", null, null);
    }

    /**
     * Gives null for SQL NULL; throws when the column is absent from the cursor.
     */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Turns the stored epoch milliseconds back into a Date; NULL gives null, as insertAll writes
     * null for missing dates.
     */
    private static Date date(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }
}
