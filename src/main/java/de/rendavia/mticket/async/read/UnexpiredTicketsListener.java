package de.rendavia.mticket.async.read;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.List;

/**
 * Interface for enabling implementing a callback for loading unexpired tickets
 * asynchronously.
 */
public interface UnexpiredTicketsListener {
    /**
     * Called on the UI thread; LoadUnexpiredTicketsTask never passes null.
     */
    void onUnexpiredTicketsLoaded(List<BaseTicketMeta> metas);
}
