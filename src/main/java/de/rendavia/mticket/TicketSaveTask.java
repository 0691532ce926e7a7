/*
 * Saves one MessageHistory through ReminderRepository on a background thread, unless the task was
 * cancelled before it ran. It returns no result and gives no completion callback.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.MessageHistory;
import de.rendavia.mticket.persistence.general.ReminderRepository;

import java.lang.ref.WeakReference;

/**
 * Helper class for an AsyncTask to save a message history in an other thread as the UI-Thread.
 */
public class TicketSaveTask extends AsyncTask<Void, Void, Object> {

    /**
     * Held weakly, so the task does not keep the context alive.
     */
    private WeakReference<Context> context;
    private MessageHistory ticket;

    public TicketSaveTask(Context context, MessageHistory ticket) {
        this.context = new WeakReference<>(context);
        this.ticket = ticket;
    }

    @Override
    public Object doInBackground(Void... params) {
        if (!isCancelled()) {
            MessageHistory ticket = this.ticket;
            // A new repository is built for each run over the shared DatabaseProvider instance.
            new ReminderRepository(DatabaseProvider.getInstance(context.get())).save(ticket);
        }
        return null;
    }
}
