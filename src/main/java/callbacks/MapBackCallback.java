package callbacks;

import app.screens.JourneyDetailsScreen;

import screen.BackDispatcher;

/**
 * Back on the journey details screen: while the map is shown, back returns to the stop list.
 */
public class MapBackCallback implements BackDispatcher.BackCallback {

    public final JourneyDetailsScreen screen;

    public MapBackCallback(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean run() {
        if (!screen.showingMap) {
            return false;
        }
        screen.showFragment(screen.connectionListFragment, true);
        return true;
    }
}
