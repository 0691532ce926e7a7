/*
 * Wraps one TicketFetcher.fetch call as a no-argument function, so BelteTroBridge.fetchTicket can
 * hand it to AsyncKt.async; the finish callback is passed to the fetcher unchanged.
 */
package app.beltetro;

import android.content.Context;

import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketFetcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FetchTicketTask extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;
    public final Function0<Unit> callback;
    public final TicketFetcher fetcher;
    public final Ticket ticket;

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.fetcher.fetch(this.context, this.ticket, this.callback);
        return Unit.INSTANCE;
    }

    public FetchTicketTask(TicketFetcher ticketFetcher, Context context, Ticket ticket, Function0<Unit> provider) {
        // An arity of 0 matches the Function0 interface this lambda implements.
        super(0);
        this.fetcher = ticketFetcher;
        this.context = context;
        this.ticket = ticket;
        this.callback = provider;
    }
}
