/*
 * Background task that writes one log message to the database through a DatabaseLogger. It holds
 * the context only weakly, so the task does not keep it alive. A task cancelled before it runs
 * skips the write.
 */
package de.rendavia.mticket.common;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.logging.DatabaseLogger;

import java.lang.ref.WeakReference;

/**
 * Writes the given message to the database in background.<br>
 */
public class DatabaseSaveTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> contextRef;
    private BaseGelfMessage ticket;

    /**
     * Constructor.
     */
    public DatabaseSaveTask(final Context context,
                            @NonNull final BaseGelfMessage ticket) {
        contextRef = new WeakReference<>(context);
        this.ticket = ticket;
    }

    @Override
    public Void doInBackground(final Void... params) {
        if (!isCancelled()) {
            // contextRef.get() returns null once the context has been collected, and that value is
            // handed to DatabaseProvider.getInstance unchanged.
            DatabaseLogger logger = new DatabaseLogger(DatabaseProvider.getInstance(contextRef.get()));
            logger.log(ticket);
        }
        return null;
    }
}
