package basescreen;

import app.connection.details.ConnectionDetailsScreen;

import navigation.NavigationManager;

/**
 * Shows or hides the push option of the connection details on the UI thread, after the check
 * whether the connection can get a push alarm.
 */
public final class ShowPushOptionTask implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final boolean show;
    public final NavigationManager navigationManager;

    public ShowPushOptionTask(ConnectionDetailsScreen screen, boolean show, NavigationManager navigationManager) {
        this.screen = screen;
        this.show = show;
        this.navigationManager = navigationManager;
    }

    @Override
    public void run() {
        screen.setNavigation(navigationManager);
        screen.setPushOptionVisible(show);
    }
}
