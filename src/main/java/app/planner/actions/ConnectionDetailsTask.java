/*
 * Performs one of three actions on a connection details screen, chosen by kind. Kind 0 toggles the
 * map unless the screen is closed, and kind 1 navigates to the push subscription screen for this
 * connection. Any other value checks the sections and the configuration, then may post a refresh
 * (ConnectionDetailsAction kind 2) to the UI thread.
 */
package app.planner.actions;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;
import app.activity.AppFeatures;
import app.data.ConnectionSection;
import app.push.subscriptions.PushSubscribeScreen;

public final class ConnectionDetailsTask implements Runnable {
    public final int kind;
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsTask(ConnectionDetailsScreen connectionDetailsScreen,
                                 int i) {
        this.kind = i;
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        int showAction = 1;
        int hasOtherSections = 0;
        switch (this.kind) {
            case 0:
                if (!this.screen.closed) {
                    Webbug.trackEvent("map-pressed");
                    if (this.screen.mapVisible) {
                        // The button is disabled before hiding starts, so further presses on it
                        // have no effect while the map hides.
                        this.screen.mapButton.setEnabled(false);
                        this.screen.hideMap();
                    } else {
                        this.screen.showMap(true);
                    }
                }
                return;
            case 1:
                ((ScreenNavigation) this.screen.getViewSwitcher()).navigateTo(PushSubscribeScreen.newInstance(this.screen.connectionId, "connDetailSubscriptionComplete"), 7);
                return;
            default:
                int index = 0;
                // set once any section is not a connection section
                while (index < this.screen.connection.getSectionCount()) {
                    // Once set to 1 the flag stays 1, e.g. sections [connection, other,
                    // connection] give 0, 1, 1. A connection with no sections leaves it 0.
                    hasOtherSections = (hasOtherSections == 0 && (this.screen.connection.getSection(index) instanceof ConnectionSection)) ? 0 : 1;
                    index++;
                }
                // A refresh is posted only if the feature check with id 1 passes, an error view
                // exists and at least one section is not a ConnectionSection.
                if (!AppFeatures.config.isEnabled(1) || this.screen.errorView == null || hasOtherSections == 0) {
                    showAction = 0;
                }
                if (showAction != 0) {
                    AppUtils.runOnUiThread(new ConnectionDetailsAction(this.screen, 2));
                    return;
                }
                return;
        }
    }
}
