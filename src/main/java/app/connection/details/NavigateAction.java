package app.connection.details;

import app.screens.NavigateOptionsDialog;
import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.NavigateOptionsHandler;

/**
 * The navigate menu action of the connection details: asks in the navigate options dialog whether
 * a push alarm and a reminder go with the guidance; push only where the connection can get one.
 */
public class NavigateAction implements Runnable {
    public final ConnectionDetailsScreen screen;

    public NavigateAction(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        boolean showPush = screen.pushAction != null && screen.pushAction.isVisible();
        new NavigateOptionsDialog(screen.requireActivity(), screen.requireContext(), R.string.haf_navigate_start,
                showPush, !screen.isSubscriptionDisabled(), new NavigateOptionsHandler(this)).dialog.show();
    }
}
