/*
 * Loads a single ticket meta by its id on a background thread and passes it, possibly null, to the
 * callback. A running flag tracks the task from onPreExecute until the result is delivered or the
 * task is cancelled. getRunning exposes that flag to callers.
 */
package de.rendavia.mticket.async.read;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.storage.backendkey.TicketRepository;

import java.lang.ref.WeakReference;

/**
 * {@link AsyncTask} to load a ticket-meta in the background thread.
 *
 * @see TicketRepository
 */
public class LoadTicketMetaTask extends AsyncTask<Void, Void, BaseTicketMeta> {

    private TicketMetaCallback callback;
    private WeakReference<Context> contextRef;
    private String ticketId;
    private boolean running = false;

    public LoadTicketMetaTask(
            TicketMetaCallback callback,
            Context context,
            @NonNull String ticketId) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
        this.ticketId = ticketId;
    }

    public boolean getRunning() {
        return this.running;
    }

    @Override
    public BaseTicketMeta doInBackground(Void... voids) {
        // When the task is cancelled, the repository is never touched and the result is null.
        return this.isCancelled() ? null : new TicketRepository(
                DatabaseProvider.getInstance(this.contextRef.get()))
                .getTicket(this.ticketId);
    }

    @Override
    public void onCancelled() {
        this.running = false;
        super.onCancelled();
    }


    @Override
    public void onPostExecute(BaseTicketMeta ticket) {
        if (!this.isCancelled()) {
            // Unlike the list tasks, null is forwarded unchanged, so onTicketMetaLoaded must
            // handle a missing ticket.
            this.callback.onTicketMetaLoaded(ticket);
            this.running = false;
        }
    }

    @Override
    public void onPreExecute() {
        this.running = true;
        super.onPreExecute();
    }
}
