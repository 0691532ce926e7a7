/*
 * Global list of ticket fetchers that fetchTicket scans in order; it must be assigned before use.
 */
package app.beltetro;

import de.talnolor.ticketing.TicketFetcher;

import java.util.List;

public final class TicketFetchers {
    public static List<? extends TicketFetcher> ticketFetchers;
}
