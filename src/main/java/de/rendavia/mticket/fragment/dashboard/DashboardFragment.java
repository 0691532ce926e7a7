package de.rendavia.mticket.fragment.dashboard;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.async.read.DashboardCallback;
import de.rendavia.mticket.async.read.DashboardGroupCallback;
import de.rendavia.mticket.async.read.DashboardTicketListCallback;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.PersonalTopSeller;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.storage.backendkey.TicketRepository;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's start screen: the most recent tickets and the customer's personal top sellers.
 * Tapping it opens the ticket list.
 */
public class DashboardFragment extends ListFragment implements DashboardCallback, DashboardGroupCallback, DashboardTicketListCallback {

    private static final int RECENT_TICKETS = 3;

    private final List<String> ticketRows = new ArrayList<>();
    private final List<String> topSellerRows = new ArrayList<>();
    private boolean hasTickets;

    /**
     * The screen the favourites list is opened from.
     */
    public static ActivityHost favoritesHost(DashboardFragment fragment) {
        return fragment;
    }

    /**
     * The screen the voucher screen is opened from.
     */
    public static ActivityHost voucherHost(DashboardFragment fragment) {
        return fragment;
    }

    /**
     * The screen the browser purchase is opened from.
     */
    public static ActivityHost purchaseHost(DashboardFragment fragment) {
        return fragment;
    }

    /**
     * A click on the dashboard opens the ticket list.
     */
    public static void handleClick(DashboardFragment fragment, View view) {
        if (fragment.getActivity() instanceof TickeosActivity) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(TickeosLibrary.DATA_ACTION, TickeosLibrary.LibraryAction.SHOW_TICKET_LIST_SCREEN);
            TickeosLibraryInternal.forwardAction((TickeosActivity) fragment.getActivity(), bundle, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<BaseTicketMeta> tickets = new TicketRepository(DatabaseProvider.getInstance(requireContext())).getAllTickets();
        setHasTickets(!tickets.isEmpty());
        showRecentTickets(tickets.size() > RECENT_TICKETS ? tickets.subList(0, RECENT_TICKETS) : tickets);
    }

    public void setHasTickets(boolean hasTickets) {
        this.hasTickets = hasTickets;
        setHeadline(getString(hasTickets ? R.string.tickeos_menu_purchases : R.string.headline_product));
    }

    public void showRecentTickets(List<BaseTicketMeta> metas) {
        ticketRows.clear();
        for (BaseTicketMeta meta : metas) {
            ticketRows.add(meta.getTitle());
        }
        updateRows();
    }

    public void showTicketGroups(List<PersonalTopSeller> groups) {
        topSellerRows.clear();
        for (PersonalTopSeller topSeller : groups) {
            topSellerRows.add(topSeller.getPersonalTopSellerName());
        }
        updateRows();
    }

    @Override
    public void onRowClicked(int position) {
        handleClick(this, getView());
    }

    private void updateRows() {
        List<String> rows = new ArrayList<>(ticketRows);
        rows.addAll(topSellerRows);
        setRows(rows);
    }
}
