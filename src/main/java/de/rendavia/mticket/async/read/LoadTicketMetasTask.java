/*
 * Looks up the catalog items that match a list of product identifiers off the UI thread and hands
 * them to the listener as a list. The identifier list is kept by reference from construction until
 * doInBackground reads it. Any change made to that list before the task runs therefore affects the
 * lookup.
 */
package de.rendavia.mticket.async.read;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.favorites.ProductDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadTicketMetasTask extends AsyncTask<Void, Void, ArrayList<CatalogItem>> {
    private TicketMetaListListener listener;
    private WeakReference<Context> contextRef;
    private List<ProductIdentifier> ticketMetas;

    public LoadTicketMetasTask(
            TicketMetaListListener listener,
            Context context,
            List<ProductIdentifier> ticketMetas) {
        this.listener = listener;
        this.contextRef = new WeakReference<>(context);
        this.ticketMetas = ticketMetas;
    }

    @Override
    public ArrayList<CatalogItem> doInBackground(Void... voids) {
        if (!this.isCancelled()) {
            // The DAO result is copied into a new ArrayList to match the task's result type.
            return new ArrayList<>(new ProductDao(
                    DatabaseProvider.getInstance(this.contextRef.get()))
                    .findByIdentifiers(ticketMetas)
            );
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void onPostExecute(ArrayList<CatalogItem> metas) {
        if (!this.isCancelled()) {
            // A null result becomes an empty list, so the listener never receives null.
            if (metas == null) {
                this.listener.onMetasLoaded(new ArrayList<>());
            } else {
                this.listener.onMetasLoaded(metas);
            }
        }
    }
}
