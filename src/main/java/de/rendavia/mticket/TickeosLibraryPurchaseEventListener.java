package de.rendavia.mticket;

/**
 * Told when a purchase has finished or was interrupted.
 */
public interface TickeosLibraryPurchaseEventListener {

    void onPurchaseFinished(boolean success, boolean hasTickets);

    void onPurchaseInterrupted();
}
