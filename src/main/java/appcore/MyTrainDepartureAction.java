package appcore;

import app.activity.DispatchTask;
import app.planner.actions.ConnectionRequestScreen;

/**
 * Menu action of the trip request screen: takes the first stop of "my train" (the held journey)
 * as departure.
 */
public final class MyTrainDepartureAction implements Runnable {
    public final ConnectionRequestScreen screen;

    public MyTrainDepartureAction(ConnectionRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        new DispatchTask(screen).run();
    }
}
