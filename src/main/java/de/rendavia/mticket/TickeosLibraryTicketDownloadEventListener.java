package de.rendavia.mticket;

/**
 * Told about the ticket template downloads, one call per ticket and one when all are done.
 */
public interface TickeosLibraryTicketDownloadEventListener {

    void onTicketDownloadStarted(String purchaseId);

    void onTicketDownloadFinished(String purchaseId);

    void onTicketDownloadFailed(String purchaseId, int statusCode);

    void onAllTicketDownloadsFinished();
}
