package map;

import app.planner.actions.ConnectionRequestScreen;

/**
 * Shows or hides the input of the trip request screen (from its header's route events).
 */
public final class StateChangeRunnable implements Runnable {
    public final ConnectionRequestScreen screen;
    public final boolean expanded;

    public StateChangeRunnable(ConnectionRequestScreen screen, boolean expanded) {
        this.screen = screen;
        this.expanded = expanded;
    }

    @Override
    public void run() {
        if (screen.rootView != null) {
            screen.setDropDownExpanded(expanded, true);
        }
    }
}
