package de.rendavia.mticket.async.read;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

/**
 * Interface for enabling implementing a callback for loading a ticket meta
 * asynchronously.
 */
public interface TicketMetaCallback {
    /**
     * Called on the UI thread; LoadTicketMetaTask passes the lookup result unchanged, without a
     * null check.
     */
    void onTicketMetaLoaded(BaseTicketMeta ticket);
}
