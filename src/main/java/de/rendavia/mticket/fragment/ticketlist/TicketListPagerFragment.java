package de.rendavia.mticket.fragment.ticketlist;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.storage.backendkey.TicketRepository;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticket list: the stored tickets of the selected tab (valid or expired), newest purchase
 * first.
 */
public class TicketListPagerFragment extends ListFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TicketListTabId tab = TicketListTabId.fromInt(initArguments().getInt(TickeosLibrary.DATA_TICKETLIST_TAB, 0));
        setHeadline(getString(R.string.tickeos_menu_purchases));
        List<String> rows = new ArrayList<>();
        for (BaseTicketMeta meta : new TicketRepository(DatabaseProvider.getInstance(requireContext())).getAllTickets()) {
            if ((tab == TicketListTabId.EXPIRED) == meta.isExpired()) {
                rows.add(meta.getTitle());
            }
        }
        setRows(rows);
    }

    /**
     * Shows a screen opened from a ticket row on top of the list.
     */
    public void startFragment(Fragment fragment, String tag) {
        getEosFragmentManager().showFragment(fragment, null, 0, null, true, tag, -1);
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.tickeos_menu_purchases);
    }
}
