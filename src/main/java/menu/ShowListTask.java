package menu;

import app.screens.JourneyDetailsScreen;

/**
 * The "show list" menu action of the journey details: shows the stop list instead of the map.
 */
public class ShowListTask implements Runnable {

    public final JourneyDetailsScreen screen;

    public ShowListTask(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.showFragment(screen.connectionListFragment, true);
    }
}
