package app.services;

/**
 * Opens the list of the user's tickets in the ticket shop.
 */
public interface TicketListOpener {

    /**
     * @param tab the index of the tab to open
     */
    void open(int tab);
}
