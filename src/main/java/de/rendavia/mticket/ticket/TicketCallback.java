package de.rendavia.mticket.ticket;

/**
 * Progress of moving one ticket's data to this device from the backend.
 */
public interface TicketCallback {

    void showTransferProgress();

    /**
     * @param successMessage the backend's message on success, otherwise null
     * @param errorCode      the error text on failure, otherwise null
     */
    void showTransferResult(String successMessage, String errorCode);
}
