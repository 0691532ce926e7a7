package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Loads the content of a ticket from where its load URL points, and shows a loaded ticket.
 */
public interface TicketFetcher {

    boolean canFetch(Ticket ticket);

    /**
     * Runs on a worker thread. The callback is invoked once the ticket is stored with its new
     * state.
     */
    void fetch(Context context, Ticket ticket, Function0<Unit> ticketCallback);

    void showTicket(Activity activity, Ticket ticket);
}
