package menu;

import app.screens.JourneyDetailsFragment2;

/**
 * The "show list" menu action of the journey details: shows the stop list instead of the map.
 */
public class ShowListTask implements Runnable {

    public final JourneyDetailsFragment2 screen;

    public ShowListTask(JourneyDetailsFragment2 screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.showFragment(screen.connectionListFragment, true);
    }
}
