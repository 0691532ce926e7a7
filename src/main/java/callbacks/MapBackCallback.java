package callbacks;

import app.screens.JourneyDetailsFragment2;

import screen.BackDispatcher;

/**
 * Back on the journey details screen: while the map is shown, back returns to the stop list.
 */
public class MapBackCallback implements BackDispatcher.BackCallback {

    public final JourneyDetailsFragment2 screen;

    public MapBackCallback(JourneyDetailsFragment2 screen) {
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
