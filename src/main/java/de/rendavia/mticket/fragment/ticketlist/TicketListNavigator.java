package de.rendavia.mticket.fragment.ticketlist;

/**
 * A page of the ticket list as its pager sees it.
 */
public interface TicketListNavigator {

    /**
     * The server time in millis when the rows must be drawn again, at the latest.
     */
    long getNextRefreshTime();

    /**
     * Loads the page's tickets again, e.g. after a sync.
     */
    void refreshTickets();
}
