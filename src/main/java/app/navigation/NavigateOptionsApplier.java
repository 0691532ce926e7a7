package app.navigation;

import de.talnolor.ui.planner.screen.NavigateOptionsHandler;

/**
 * Applies the chosen navigate options off the UI thread (the push alarm is registered at the push
 * server), behind a progress dialog.
 */
public class NavigateOptionsApplier implements Runnable {
    public final NavigateOptionsHandler handler;
    public final boolean push;
    public final boolean reminder;

    public NavigateOptionsApplier(NavigateOptionsHandler handler, boolean push, boolean reminder) {
        this.handler = handler;
        this.push = push;
        this.reminder = reminder;
    }

    @Override
    public void run() {
        handler.apply(push, reminder);
    }
}
