package app.beltetro;

import android.content.Context;

import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketFetcher;

import nh.t_2;

import xh.a_2;

import yh.m_2;

public final class FetchTicketTask extends m_2 implements a_2 {
    public final Context context;
    public final a_2 callback;
    public final TicketFetcher fetcher;
    public final Ticket ticket;

    @Override // xh.a_2
    public Object invoke() {
        this.fetcher.fetch(this.context, this.ticket, this.callback);
        return t_2.a;
    }

    public FetchTicketTask(TicketFetcher ticketFetcher, Context context, Ticket ticket, a_2 provider) {
        super(0);
        this.fetcher = ticketFetcher;
        this.context = context;
        this.ticket = ticket;
        this.callback = provider;
    }
}
