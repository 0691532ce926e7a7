/*
 * Puts the ticket list pages in a ViewPager with a TabLayout and opens on the tab named in the
 * arguments. Between onStart and onStop it is registered as a ticket sync listener. When a sync
 * finishes, it asks every child page that implements TicketListNavigator to reload; it ignores all
 * other sync events.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

import java.util.List;

/**
 * The ticket list: one tab per ticket list page (valid, credit if the backend has it, expired),
 * starting on the tab the library data name. A finished sync reloads the pages.
 */
public class TicketListPagerFragment extends ActivityHost implements TickeosLibraryTicketSyncEventListener {

    private ViewPager pager;
    private TicketListPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickeos_fragment_ticketlist_pager, container, false);
        pager = view.findViewById(R.id.tickeos_ticketlist_pager);
        adapter = new TicketListPagerAdapter(requireContext(), getChildFragmentManager());
        pager.setAdapter(adapter);
        TabLayout tabs = view.findViewById(R.id.tickeos_ticketlist_tabs);
        // The tabs take their titles and count from the pager's adapter, so the adapter must be
        // set first.
        tabs.setupWithViewPager(pager);
        // A missing argument reads as 0, which is VALID. A negative index, for a tab the adapter
        // does not hold, leaves the pager on its first page.
        int tab = adapter.indexOfTab(TicketListTabId.fromInt(initArguments().getInt(TickeosLibrary.DATA_TICKETLIST_TAB, 0)));
        if (tab >= 0) {
            pager.setCurrentItem(tab);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so syncs that finish while the screen is stopped do not
        // reload the pages.
        TickeosLibraryInternal.addTicketSyncListener(this);
    }

    @Override
    public void onStop() {
        TickeosLibraryInternal.removeTicketSyncListener(this);
        super.onStop();
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * Syncs the tickets with the backend; the pages show the result when it is done.
     */
    public void syncTickets(boolean silent, boolean completeRefresh) {
        // The result is not returned here; it arrives later in onTicketSyncFinished.
        TickeosLibrary.syncTickets(requireContext(), silent, completeRefresh);
    }

    /**
     * Shows a screen opened from a ticket row on top of the list.
     */
    public void startFragment(Fragment fragment, String tag) {
        getEosFragmentManager().showFragment(fragment, null, 0, null, true, tag, -1);
    }

    @Override
    public void onTicketSyncFinished(boolean hasNewTickets) {
        // Reaches only the pages currently held by the child fragment manager.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof TicketListNavigator) {
                ((TicketListNavigator) page).refreshTickets();
            }
        }
    }

    /**
     * On failure the pages keep the tickets they already show.
     */
    @Override
    public void onTicketSyncFailed(HttpResponseStatus status) {
    }

    @Override
    public void onTicketMetaDownloadStarted(int ticketCount) {
    }

    @Override
    public void onTicketMetaDownloadFinished(List<String> purchaseIds) {
    }

    @Override
    public void onTicketMetaDownloadFailed(HttpResponseStatus status, List<String> purchaseIds) {
    }

    @Override
    public void onTicketMetaDownloadStopped() {
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.tickeos_menu_purchases);
    }
}
