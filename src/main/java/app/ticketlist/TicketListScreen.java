package app.ticketlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.beltetro.TicketFetchers;

import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketFetcher;
import de.talnolor.ticketing.web.TicketStorage;

import java.util.ArrayList;
import java.util.List;

import screen.BackDispatcher;

/**
 * The web tickets stored on the device. A tap shows the ticket through the first fetcher that
 * can handle it. The list is reloaded whenever a ticket download ends.
 */
public class TicketListScreen extends BackDispatcher {
    public ListView listView;
    public ArrayAdapter<String> adapter;
    public final List<Ticket> tickets = new ArrayList<>();

    public final BroadcastReceiver fetchResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    public TicketListScreen() {
        root = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(de.talnolor.common.R.string.haf_nav_title_tickets);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showTicket(tickets.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(fetchResultReceiver, new IntentFilter("TICKET_FETCH_RESULT"));
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(fetchResultReceiver);
    }

    public void reload() {
        if (adapter == null) {
            return;
        }
        tickets.clear();
        tickets.addAll(TicketStorage.getInstance().getTickets());
        adapter.clear();
        for (Ticket ticket : tickets) {
            adapter.add(ticket.getName());
        }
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
