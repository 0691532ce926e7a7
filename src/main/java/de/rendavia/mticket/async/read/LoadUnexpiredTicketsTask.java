/*
 * Fetches the unexpired ticket metas from the ticket repository off the UI thread and delivers
 * them to the listener as a list. Nothing is delivered once the task is cancelled.
 */
package de.rendavia.mticket.async.read;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.storage.backendkey.TicketRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask that loads the unexpired tickets in a background task.
 *
 * @see TicketRepository
 */
public class LoadUnexpiredTicketsTask extends AsyncTask<Void, Void, List<BaseTicketMeta>> {

    private UnexpiredTicketsListener listener;
    private WeakReference<Context> contextRef;

    public LoadUnexpiredTicketsTask(UnexpiredTicketsListener listener, Context context) {
        this.listener = listener;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public List<BaseTicketMeta> doInBackground(Void... voids) {
        // A cancelled task yields an empty list instead of running the query.
        return this.isCancelled() ? new ArrayList<BaseTicketMeta>() : new TicketRepository(
                DatabaseProvider.getInstance(this.contextRef.get()))
                .getUnexpiredTickets();
    }

    @Override
    public void onPostExecute(List<BaseTicketMeta> metas) {
        if (!this.isCancelled()) {
            // A null result is replaced by an empty list, so onUnexpiredTicketsLoaded never sees
            // null.
            if (metas == null) {
                this.listener.onUnexpiredTicketsLoaded(new ArrayList<BaseTicketMeta>());
            } else {
                this.listener.onUnexpiredTicketsLoaded(metas);
            }
        }
    }
}
