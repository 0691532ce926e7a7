package ticket;

import android.content.Context;

import de.talnolor.app.ViewSwitcher;

/**
 * A screen from which web ticket pages are opened: the page, resolved to a full URL, is shown
 * above it on its navigation (see DispatchTask).
 */
public interface TicketWebHandler {

    Context requireContext();

    ViewSwitcher getNavigation();
}
