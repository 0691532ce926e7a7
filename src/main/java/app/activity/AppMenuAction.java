package app.activity;

import de.talnolor.app.AppContext;

/**
 * A navigation entry that opens the activity's options menu.
 */
public final class AppMenuAction implements Runnable {

    public final AppContext app;

    public AppMenuAction(AppContext app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.openOptionsMenu();
    }
}
