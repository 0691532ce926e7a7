package de.rendavia.mticket.async.read;

import de.rendavia.mticket.favorite.CatalogItem;

import java.util.List;

/**
 * Callback for tasks which load ticket metas from the database.
 */
public interface TicketMetaListListener {
    /**
     * Called on the UI thread; LoadTicketMetasTask never passes null.
     */
    void onMetasLoaded(List<CatalogItem> metas);
}
