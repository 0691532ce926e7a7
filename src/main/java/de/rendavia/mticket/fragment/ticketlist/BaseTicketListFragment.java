package de.rendavia.mticket.fragment.ticketlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.ActivityHost;
import de.tickeos.mobile.android.R;

/**
 * Base of a page of the ticket list: a list of rows under a progress banner, with pull to refresh,
 * and a text in place of the list when the page is empty.
 */
public abstract class BaseTicketListFragment extends ActivityHost {

    private static final String ARG_TAB_ID = "tab_id";

    private RecyclerView recyclerView;
    private TextView emptyView;

    public BaseTicketListFragment() {
    }

    public BaseTicketListFragment(TicketListTabId tabId) {
        initArguments().putInt(ARG_TAB_ID, tabId.toInt());
    }

    public TicketListTabId getTabId() {
        return TicketListTabId.fromInt(initArguments().getInt(ARG_TAB_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickeos_fragment_ticketlist, container, false);
        recyclerView = view.findViewById(R.id.tickeos_ticketlist_recycler);
        emptyView = view.findViewById(R.id.tickeos_ticketlist_empty);
        emptyView.setText(getEmptyText());
        return view;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TextView getEmptyView() {
        return emptyView;
    }

    /**
     * The text shown when the page has no tickets.
     */
    public abstract CharSequence getEmptyText();

    /**
     * Called when the page's tickets changed; the empty text follows them.
     */
    public void onTicketsUpdated() {
        if (emptyView != null && isAdded()) {
            emptyView.setText(getEmptyText());
        }
    }
}
