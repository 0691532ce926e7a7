/*
 * Reads every stored ticket meta off the main thread and keeps those that belong to the tab. The
 * result goes to TicketListFragment.setTickets on the main thread, unless the task was cancelled.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.storage.backendkey.TicketRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stored tickets of one tab, newest purchase first: the valid tab holds the tickets
 * whose validity has not ended, the expired tab the others.
 */
public class LoadTicketsTask extends AsyncTask<Void, Void, List<BaseTicketMeta>> {

    private final TicketListFragment fragment;
    private final Context context;
    private final TicketListTabId tabId;

    public LoadTicketsTask(TicketListFragment fragment, Context context, TicketListTabId tabId) {
        this.fragment = fragment;
        this.context = context;
        this.tabId = tabId;
    }

    @Override
    protected List<BaseTicketMeta> doInBackground(Void... voids) {
        List<BaseTicketMeta> tickets = new ArrayList<>();
        for (BaseTicketMeta meta : new TicketRepository(DatabaseProvider.getInstance(context)).getAllTickets()) {
            // Keeps the expired tickets for EXPIRED and the others for any other tab; for example,
            // CREDIT compares with false and keeps the tickets that have not expired.
            if (meta.isExpired() == (tabId == TicketListTabId.EXPIRED)) {
                tickets.add(meta);
            }
        }
        return tickets;
    }

    @Override
    protected void onPostExecute(List<BaseTicketMeta> tickets) {
        if (!isCancelled()) {
            fragment.setTickets(tickets);
        }
    }
}
