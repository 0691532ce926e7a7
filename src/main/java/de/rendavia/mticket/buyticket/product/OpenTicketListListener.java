/*
 * Handles a dialog button that leads to the ticket list. It first builds a library intent whose
 * action is keyed by the active backend and lets ProductFragment.handleIntent try it. Only when
 * that returns false does it navigate inside the app. If the fragment's target is a
 * TicketRowNavigator, it pops the back stack. Otherwise it pushes a new TicketListPagerFragment.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import de.rendavia.mticket.FragmentNavigator;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.fragment.ticketlist.TicketRowNavigator;
import de.rendavia.mticket.fragment.ticketlist.TicketListPagerFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.library.TickeosLibraryInternal;

public class OpenTicketListListener implements DialogInterface.OnClickListener {

    public final ProductFragment fragment;

    public OpenTicketListListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // The action string ends in the active backend's key, so each backend resolves its own
        // ticket-list intent.
        final Intent intent = TickeosLibraryInternal.getIntent("de.rendavia.mticket.TickeosLibrary." +
                "TICKETLIST." + BackendRegistry.getActiveBackend().getKey());
        // A true result means the intent was handled, so no in-app navigation follows.
        if (!ProductFragment.handleIntent(fragment, intent)) {
            // With a TicketRowNavigator as target, popping the back stack returns to it instead of
            // stacking another list fragment on top.
            if (fragment.getTargetFragment() instanceof TicketRowNavigator) {
                fragment.getEosFragmentManager().popBackStack();
            } else {
                final FragmentNavigator eosFragmentManager = fragment.getEosFragmentManager();
                final Bundle args = new Bundle();
                // Opens the pager on the VALID tab, passed as its int form under the library's tab
                // argument key.
                args.putInt("de.rendavia.mticket.TickeosLibrary.TICKETLIST_TAB", TicketListTabId.VALID.toInt());
                eosFragmentManager.addFragment(new TicketListPagerFragment(), args, true,
                        "TicketListPagerFragment");
            }
        }
    }
}
