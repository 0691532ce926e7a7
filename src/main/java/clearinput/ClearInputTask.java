/*
 * Clears the start, target and via locations of the shared trip request and keeps its other
 * settings. The request then goes to the screen's actions presenter, or back to the dispatcher
 * when the screen has no presenter.
 */
package clearinput;

import app.planner.actions.ConnectionRequestScreen;
import app.request.StopSearchDispatcher;
import quickwalk.QuickWalkRequest;

/**
 * Menu action that clears the locations of the trip request and keeps time and options.
 */
public final class ClearInputTask implements Runnable {
    public final ConnectionRequestScreen screen;

    public ClearInputTask(ConnectionRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        QuickWalkRequest request = StopSearchDispatcher.getRequest();
        request.start = null;
        request.target = null;
        // The vias become a new array of VIA_COUNT empty slots rather than null, so the array
        // keeps its length.
        request.vias = new de.talnolor.data.Location[QuickWalkRequest.VIA_COUNT];
        request.updateStart();
        if (screen.actionsPresenter != null) {
            screen.actionsPresenter.applyRequest(request);
        } else {
            StopSearchDispatcher.setRequest(request);
        }
    }
}
