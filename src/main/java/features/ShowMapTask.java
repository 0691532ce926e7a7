package features;

import app.screens.JourneyDetailsFragment2;

/**
 * Menu action of the journey details screen: shows the map.
 */
public class ShowMapTask implements Runnable {

    public final JourneyDetailsFragment2 screen;

    public ShowMapTask(JourneyDetailsFragment2 screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.showMap();
    }
}
