package app.ticketlist;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activity.AppInstance;
import app.beltetro.TicketFetchers;
import app.dispatch.DispatchTask;

import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketFetcher;
import de.talnolor.ticketing.web.TicketStorage;
import de.talnolor.utils.AppUtils;

import java.util.List;

import screen.BroadcastListScreen;

import ticket.TicketWebHandler;

/**
 * The web tickets stored on the device. A tap shows the ticket through the first fetcher that
 * can handle it. The list is reloaded whenever a ticket download ends.
 */
public class TicketListScreen extends BroadcastListScreen<Ticket> implements TicketWebHandler {

    /**
     * Set when the screen starts the tickets stack: the web ticket shop (WEB_BASE_URL) then opens
     * above it once.
     */
    public boolean openShop;

    public TicketListScreen() {
        super("TICKET_FETCH_RESULT");
        root = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(de.talnolor.common.R.string.haf_nav_title_tickets);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (openShop) {
            openShop = false;
            AppUtils.runOnUiThread(new DispatchTask(this, AppInstance.instance.getWebBaseUrl()));
        }
    }

    @Override
    protected List<Ticket> loadItems() {
        return TicketStorage.getInstance().getTickets();
    }

    @Override
    protected String labelOf(Ticket ticket) {
        if (ticket.getStatus() == Ticket.State.FAILED) {
            return ticket.getName() + "\n" + getString(de.talnolor.common.R.string.error_ticket_downlaod_failed);
        }
        return ticket.getName();
    }

    @Override
    protected void onItemClick(Ticket ticket) {
        showTicket(ticket);
    }

    public void showTicket(Ticket ticket) {
        List<? extends TicketFetcher> fetchers = TicketFetchers.ticketFetchers;
        if (fetchers == null) {
            return;
        }
        for (TicketFetcher fetcher : fetchers) {
            if (fetcher.canFetch(ticket)) {
                fetcher.showTicket(requireActivity(), ticket);
                return;
            }
        }
    }
}
