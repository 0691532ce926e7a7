/*
 * Looks up one catalog item by its product identifier on a background thread and reports it, or
 * null, through the nested OnTicketLoadedListener.
 */
package de.rendavia.mticket.async.read;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.favorites.ProductDao;

import java.lang.ref.WeakReference;

public class LoadTicketTask extends AsyncTask<Void, Void, CatalogItem> {

    private OnTicketLoadedListener callback;
    private WeakReference<Context> contextRef;
    private ProductIdentifier ticketRequest;

    public LoadTicketTask(
            OnTicketLoadedListener callback,
            Context context,
            ProductIdentifier ticketRequest) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
        this.ticketRequest = ticketRequest;
    }

    @Override
    public CatalogItem doInBackground(Void... voids) {
        // A null identifier is treated like cancellation: no query runs and the result is null.
        if (!this.isCancelled() && this.ticketRequest != null) {
            return new ProductDao(
                    DatabaseProvider.getInstance(this.contextRef.get())
            ).findByIdentifier(this.ticketRequest);
        } else {
            return null;
        }
    }

    @Override
    public void onPostExecute(CatalogItem ticketResponse) {
        if (!this.isCancelled()) {
            // Both branches pass the same value, so the listener receives null whenever nothing
            // was found or no identifier was given.
            if (ticketResponse == null) {
                this.callback.onTicketLoaded(null);
            } else {
                this.callback.onTicketLoaded(ticketResponse);
            }
        }
    }

    /**
     * Implemented by callers of this task; onTicketLoaded is invoked on the UI thread.
     */
    public interface OnTicketLoadedListener {
        void onTicketLoaded(CatalogItem ticket);
    }
}
