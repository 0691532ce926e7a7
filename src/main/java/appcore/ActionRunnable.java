/*
 * When run, shows the options of the screen's actions presenter. It does nothing while that
 * presenter is null.
 */
package appcore;

import app.planner.actions.ConnectionRequestScreen;

/**
 * Options menu action of the trip request screen.
 */
public final class ActionRunnable implements Runnable {
    public final ConnectionRequestScreen screen;

    public ActionRunnable(ConnectionRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.actionsPresenter != null) {
            screen.actionsPresenter.showOptions();
        }
    }
}
