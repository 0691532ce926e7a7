package features;

import app.screens.JourneyDetailsScreen;

/**
 * Menu action of the journey details screen: shows the map.
 */
public class ShowMapTask implements Runnable {

    public final JourneyDetailsScreen screen;

    public ShowMapTask(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.showMap();
    }
}
