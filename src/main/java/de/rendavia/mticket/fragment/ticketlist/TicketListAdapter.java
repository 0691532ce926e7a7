/*
 * Binds the rows of a ticket page. onCreateViewHolder inflates the row layout and builds a
 * TicketRowHolder with the navigator, and onBindViewHolder passes the ticket at that position, the
 * source and the callback to TicketRowUtils.bindRow. The list is kept as given, not copied, so its
 * owner must notify the adapter after each change.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ticket.TicketCallback;
import de.tickeos.mobile.android.R;

import java.util.List;

/**
 * The rows of a ticket list page, bound by TicketRowUtils. The list is shared with the page,
 * which tells the adapter of each change.
 */
public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {

    /**
     * The owner's list instance; getItemCount and binding always read its current contents.
     */
    private final List<BaseTicketMeta> tickets;
    private final String source;
    private final TicketRowNavigator navigator;
    private final TicketCallback ticketCallback;

    public TicketListAdapter(List<BaseTicketMeta> tickets, String source, TicketRowNavigator navigator, TicketCallback ticketCallback) {
        this.tickets = tickets;
        this.source = source;
        this.navigator = navigator;
        this.ticketCallback = ticketCallback;
    }

    @NonNull
    @Override
    public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tickeos_list_row_ticket, parent, false);
        // The row holder is created once for each inflated view and reused by every later bind of
        // that view.
        return new TicketViewHolder(view, TicketRowUtils.createRowHolder(view, navigator));
    }

    @Override
    public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
        TicketRowUtils.bindRow(holder.itemView.getContext(), holder.row, tickets.get(position), source, ticketCallback);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Keeps the row holder next to its view, so binding does not have to look the views up again.
     */
    static class TicketViewHolder extends RecyclerView.ViewHolder {

        final TicketRowHolder row;

        TicketViewHolder(View itemView, TicketRowHolder row) {
            super(itemView);
            this.row = row;
        }
    }
}
