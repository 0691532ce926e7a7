package de.rendavia.mticket.ticket;

/**
 * Progress of loading one ticket's data from the backend.
 */
public interface TicketCallback {

    void onStart();

    /**
     * @param message the backend's message on success, otherwise null
     * @param error   the error text on failure, otherwise null
     */
    void onResult(String message, String error);
}
