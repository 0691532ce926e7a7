/*
 * Drains the log_messages table in one batch. Each row is read into a BaseGelfMessage, all of them
 * go out in a single SendLogsRequest, and only after that call returns are the rows with the
 * collected ids deleted. start enqueues the work under a fixed job id, so JobIntentService runs
 * repeated starts one after another. A failed send leaves every row in place for the next run.
 */
package de.rendavia.mticket.services.log;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.gson.reflect.TypeToken;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.model.GelfField;
import de.rendavia.mticket.persistence.DatabaseLogger;
import de.rendavia.mticket.request.logging.SendLogsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the log messages waiting in the log_messages table to the backend and deletes them once
 * the backend has taken them.
 */
public class LogService extends JobIntentService {

    private static final String TAG = "LogService";
    private static final int JOB_ID = 5151;

    public static void start(Context context) {
        JobIntentService.enqueueWork(context, LogService.class, JOB_ID, new Intent(context, LogService.class));
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        SQLiteDatabase database = DatabaseProvider.getInstance(this).getWritableDatabase();
        List<BaseGelfMessage> messages = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Ordering by the id column sends the messages in the order they were stored.
        Cursor cursor = database.query("log_messages", null, null, null, null, null, DatabaseLogger.idColumn);
        try {
            while (cursor.moveToNext()) {
                BaseGelfMessage message = new BaseGelfMessage();
                message.setMessageCode(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseLogger.LogMessageColumn.MESSAGE_CODE.columnName)));
                message.setMessage(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseLogger.LogMessageColumn.MESSAGE.columnName)));
                message.setDate(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseLogger.LogMessageColumn.DATE.columnName)));
                // The backend key column is sent as the message detail.
                message.setDetail(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseLogger.LogMessageColumn.BACKEND_KEY.columnName)));
                // The params column holds a JSON list of GelfField. A null column parses to null,
                // which the check below skips.
                List<GelfField> params = GsonProvider.getGson().fromJson(
                        cursor.getString(cursor.getColumnIndexOrThrow(DatabaseLogger.LogMessageColumn.PARAMS.columnName)),
                        new TypeToken<List<GelfField>>() {
                        }.getType());
                if (params != null) {
                    message.addParams(params);
                }
                messages.add(message);
                // Ids are collected along with the messages, so only the rows that were actually
                // sent get deleted; rows written while the request runs stay for a later run.
                ids.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseLogger.idColumn)));
            }
        } finally {
            cursor.close();
        }
        // An empty table sends no request at all.
        if (messages.isEmpty()) {
            return;
        }
        try {
            SendLogsRequest.create(this, messages).execute();
            // Rows are deleted one by one by id, and only after execute returned without throwing;
            // any exception from sending is only logged.
            for (String id : ids) {
                database.delete("log_messages", DatabaseLogger.idColumn + " = ?", new String[]{id});
            }
        } catch (Exception e) {
            LogCat.e(TAG, "Sending logs failed: " + e.getMessage());
        }
    }
}
