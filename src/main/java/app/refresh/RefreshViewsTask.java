/*
 * Runnable that reloads the data of a station table request screen and then refreshes its search
 * controller, if the screen has one.
 */
package app.refresh;

import app.wellalin.request.WellaLinRequestFragment;

/**
 * Shows the current station table request on its screen again.
 */
public final class RefreshViewsTask implements Runnable {
    public final WellaLinRequestFragment fragment;

    public RefreshViewsTask(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing once the fragment is no longer added, for example when the task runs after
        // the screen was closed.
        if (fragment.isAdded()) {
            fragment.loadData();
            if (fragment.searchController != null) {
                fragment.searchController.refresh();
            }
        }
    }
}
