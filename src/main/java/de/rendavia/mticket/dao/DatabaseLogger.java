package de.rendavia.mticket.dao;

import android.content.ContentValues;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.persistence.DatabaseLogger.LogMessageColumn;

/**
 * Stores log messages in the log_messages table (created by DatabaseProvider with the column
 * names of LogMessageColumn), from where they are sent later.
 */
public class DatabaseLogger {

    private static final String TABLE = "log_messages";

    private final DatabaseProvider databaseProvider;

    public DatabaseLogger(DatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    /**
     * Returns the row id, or -1 if the row could not be written. A new message has no retries yet.
     */
    public long insert(BaseGelfMessage message) {
        ContentValues values = new ContentValues();
        values.put(LogMessageColumn.BACKEND_KEY.columnName, message.getDetail());
        values.put(LogMessageColumn.MESSAGE_CODE.columnName, message.getMessageCode());
        values.put(LogMessageColumn.MESSAGE.columnName, message.getMessage());
        values.put(LogMessageColumn.DATE.columnName, message.getDate());
        values.put(LogMessageColumn.PARAMS.columnName, GsonProvider.getGson().toJson(message.getParams()));
        values.put(LogMessageColumn.ERRORCOUNT.columnName, message.getRetries());
        values.put(LogMessageColumn.RETRYDATE.columnName, 0L);
        return databaseProvider.getWritableDatabase().insert(TABLE, null, values);
    }
}
