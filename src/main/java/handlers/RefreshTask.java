package handlers;

import app.planner.actions.ConnectionRequestScreen;
import app.screens.JourneyDetailsScreen;

/**
 * Refreshes a screen once it can: the trip request screen updates its input fields from the
 * request, the journey details screen reloads the journey.
 */
public final class RefreshTask implements Runnable {
    public final Object screen;

    public RefreshTask(ConnectionRequestScreen screen) {
        this.screen = screen;
    }

    public RefreshTask(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen instanceof ConnectionRequestScreen) {
            ConnectionRequestScreen requestScreen = (ConnectionRequestScreen) screen;
            if (requestScreen.actionsPresenter != null) {
                requestScreen.actionsPresenter.updateState();
            }
        } else {
            ((JourneyDetailsScreen) screen).connectionListFragment.reloadJourney();
        }
    }
}
