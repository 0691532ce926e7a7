/*
 * Posts one task to the main looper that turns the reminder's stored connection and search
 * parameters into a one-entry connection list and a new ConnectionRequest, then hands them to the
 * callback. The reminder is taken from the item when the loader is built. cancel() sets a flag
 * that the posted task checks when it runs, so cancelling before then means neither callback is
 * called.
 */
package app.connection.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.connection.request.ConnectionRequest;
import app.data.Connection;
import app.data.ConnectionList;
import app.reminder.Reminder;
import app.reminder.ReminderItem;

import java.util.Collections;

/**
 * Provides the connection of a reminder, with its search, for the connection details. Only a
 * reminder that still holds its connection can be shown; the result is reported on the UI
 * thread.
 */
public class ConnectionLoader {

    public interface Callback {
        void onLoadFailed();

        void onLoaded(@NonNull Connection connection, @NonNull ConnectionList connectionList, @NonNull ConnectionRequest request);
    }

    public final Context context;
    public final Reminder reminder;
    /**
     * Volatile, so a cancel made on another thread is seen by the posted task.
     */
    private volatile boolean cancelled;

    public ConnectionLoader(Context context, ReminderItem item) {
        this.context = context;
        this.reminder = item.reminder;
    }

    public void cancel() {
        cancelled = true;
    }

    public void load(final Callback callback) {
        // The work always runs later on the main thread, even when load is called there, so no
        // callback runs inside load itself.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                Connection connection = reminder.connection;
                // Both are needed because the list and the request are built from requestParams;
                // if either is missing, onLoadFailed is called instead.
                if (connection == null || reminder.requestParams == null) {
                    callback.onLoadFailed();
                    return;
                }
                // Holds only the reminder's connection and sets no earlier or later context.
                ConnectionList list = new ConnectionList(reminder.requestParams, Collections.singletonList(connection));
                callback.onLoaded(connection, list, new ConnectionRequest(context, reminder.requestParams));
            }
        });
    }
}
