package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

/**
 * Shows a ticket and is told when its stored data was updated (e.g. the return trip validity).
 */
public interface TicketSource {

    void onTicketUpdated(BaseTicketMeta meta);
}
