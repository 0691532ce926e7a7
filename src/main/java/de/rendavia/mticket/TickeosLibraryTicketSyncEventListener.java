package de.rendavia.mticket;

import de.rendavia.mticket.request.HttpResponseStatus;

import java.util.List;

/**
 * Told about a ticket sync and the ticket metadata downloads it starts.
 */
public interface TickeosLibraryTicketSyncEventListener {

    void onTicketSyncFinished(boolean hasNewTickets);

    void onTicketSyncFailed(HttpResponseStatus status);

    void onTicketMetaDownloadStarted(int ticketCount);

    void onTicketMetaDownloadFinished(List<String> purchaseIds);

    void onTicketMetaDownloadFailed(HttpResponseStatus status, List<String> purchaseIds);

    void onTicketMetaDownloadStopped();
}
