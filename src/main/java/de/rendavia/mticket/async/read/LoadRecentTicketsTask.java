/*
 * Builds the dashboard's list of recent tickets, with at most limit entries. Tickets that are
 * already valid come first, then tickets whose validity starts later, and each group is ordered by
 * purchase time, newest first. Both queries run on the background thread against the same
 * repository, and the result goes to the dashboard fragment on the UI thread.
 */
package de.rendavia.mticket.async.read;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.storage.backendkey.TicketRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask that loads the most recent tickets, up to {@code limit}.
 */
public class LoadRecentTicketsTask extends AsyncTask<Void, Void, List<BaseTicketMeta>> {

    private DashboardTicketListCallback target;
    private WeakReference<Context> contextRef;
    private int limit;

    public LoadRecentTicketsTask(DashboardTicketListCallback target, Context context, int limit) {
        this.target = target;
        this.contextRef = new WeakReference<>(context);
        this.limit = limit;
    }

    @Override
    public List<BaseTicketMeta> doInBackground(Void... voids) {
        if (!this.isCancelled()) {
            TicketRepository repository = new TicketRepository(
                    DatabaseProvider.getInstance(this.contextRef.get()));
            // The first query takes tickets whose validity began at or before the current server
            // time, capped at limit rows.
            List<BaseTicketMeta> tickets = repository
                    .queryMetas(
                            TicketRepository.TicketMetaColumn.VALIDITY_BEGIN + " <= ?",
                            new String[] {String.valueOf(ServerClock.getServerMillis())},
                            String.valueOf(this.limit),
                            TicketRepository.TicketMetaColumn.PURCHASE_DATETIME + " DESC");

            // if up to our limit N valid tickets have been found, return them.
            if (tickets.size() >= this.limit) {
                return tickets;
            } else {
                // Fills the remaining slots with tickets that are not yet valid. This query is
                // also capped at limit, so the combined list can exceed limit and is trimmed
                // below. Example with limit 5: 3 valid tickets plus up to 5 future ones give at
                // most 8 entries. The first 5 are returned: all 3 valid tickets, then the 2 newest
                // future ones.
                tickets.addAll(repository
                        .queryMetas(
                                TicketRepository.TicketMetaColumn.VALIDITY_BEGIN + " > ?",
                                new String[] {String.valueOf(ServerClock.getServerMillis())},
                                String.valueOf(this.limit),
                                TicketRepository.TicketMetaColumn.PURCHASE_DATETIME + " DESC"));

                // return N tickets (if not below) in any case
                return (tickets.size() > this.limit) ? tickets.subList(0, this.limit) : tickets;
            }
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void onPostExecute(List<BaseTicketMeta> metas) {
        if (!this.isCancelled()) {
            if (metas == null) {
                ((DashboardFragment) this.target).showRecentTickets(new ArrayList<BaseTicketMeta>());
            } else {
                ((DashboardFragment) this.target).showRecentTickets(metas);
            }
        }
    }
}
