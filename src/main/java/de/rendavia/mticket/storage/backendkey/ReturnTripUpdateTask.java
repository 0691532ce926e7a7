/*
 * Saves one ticket meta on a background thread, then hands it to the given TicketSource on the
 * main thread, so the screen can show the stored state.
 */
package de.rendavia.mticket.storage.backendkey;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.Collections;

/**
 * Stores a ticket meta whose return trip validity changed, then tells the ticket source.
 */
public class ReturnTripUpdateTask extends AsyncTask<Void, Void, BaseTicketMeta> {

    private final TicketSource source;
    private final Context context;
    private final BaseTicketMeta meta;

    public ReturnTripUpdateTask(TicketSource source, Context context, BaseTicketMeta meta) {
        this.source = source;
        this.context = context;
        this.meta = meta;
    }

    @Override
    protected BaseTicketMeta doInBackground(Void... voids) {
        // Writes a one-element list through updateAll and returns the same meta object, unchanged,
        // for onPostExecute.
        new TicketRepository(DatabaseProvider.getInstance(context)).updateAll(Collections.singletonList(meta));
        return meta;
    }

    @Override
    protected void onPostExecute(BaseTicketMeta updated) {
        // No callback is made when there is no source or the task was cancelled.
        if (source != null && !isCancelled()) {
            source.onTicketUpdated(updated);
        }
    }
}
