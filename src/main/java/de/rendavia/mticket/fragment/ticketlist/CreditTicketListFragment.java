/*
 * Shows the credit tab. Each onStart runs LoadAllTicketsTask, whose result arrives in
 * onTicketsLoaded; that method replaces the credit list, notifies the inline adapter, and shows or
 * hides the empty text. When a sync finishes, the pager reaches this page through refreshTickets,
 * and getNextRefreshTime asks for no timed redraw.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.async.read.LoadAllTicketsTask;
import de.rendavia.mticket.async.read.TicketsLoadedListener;
import de.rendavia.mticket.dto.credit.Credit;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The credit tab of the ticket list: the customer's credits as the last sync stored them, each
 * with its name and credit text.
 */
public class CreditTicketListFragment extends BaseTicketListFragment implements TicketsLoadedListener, TicketListNavigator {

    private final List<Credit> credits = new ArrayList<>();
    /**
     * Created when the field is initialised, before any view exists, and it reads credits by
     * position. Each row uses the platform's two-line layout, with the name on top and the credit
     * text below.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // wrap the row.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(credits.get(position).getName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(credits.get(position).getCreditText());
        }

        @Override
        public int getItemCount() {
            return credits.size();
        }
    };

    @SuppressWarnings("unused")
    public CreditTicketListFragment() {
    }

    public CreditTicketListFragment(TicketListTabId tabId) {
        super(tabId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        getRecyclerView().setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so coming back to the tab shows credits that changed in the
        // meantime.
        refreshTickets();
    }

    @Override
    public void onTicketsLoaded(List<Credit> tickets) {
        credits.clear();
        credits.addAll(tickets);
        // The adapter is a field, so notifying it is fine even after the view is gone.
        adapter.notifyDataSetChanged();
        // The result can arrive after the view has been destroyed; in that case the empty view is
        // left alone.
        if (getView() != null) {
            getEmptyView().setVisibility(credits.isEmpty() ? View.VISIBLE : View.GONE);
            onTicketsUpdated();
        }
    }

    @Override
    public CharSequence getEmptyText() {
        // Fills the "%type" placeholder of the shared empty text with the name of the credit tab.
        return getString(R.string.ticketlist_empty).replace("%type", getString(R.string.tab_name_credit));
    }

    @Override
    public long getNextRefreshTime() {
        // Long.MAX_VALUE sets no deadline, so the pager never needs to redraw this page on a
        // timer.
        return Long.MAX_VALUE;
    }

    @Override
    public void refreshTickets() {
        // The task gets the application context, not the activity's context, because it may
        // outlive the fragment.
        new LoadAllTicketsTask(this, requireContext().getApplicationContext()).execute();
    }
}
