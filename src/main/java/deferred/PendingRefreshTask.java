/*
 * Holds a screen and an optional result tab id until run, then asks the screen's actions presenter
 * to refresh the request with that id.
 */
package deferred;

import androidx.annotation.Nullable;

import app.planner.actions.ConnectionRequestScreen;

/**
 * A request refresh that waited until the screen had its coordinator.
 */
public final class PendingRefreshTask implements Runnable {
    public final ConnectionRequestScreen screen;
    @Nullable
    public final Integer resultTabId;

    public PendingRefreshTask(ConnectionRequestScreen screen, @Nullable Integer resultTabId) {
        this.screen = screen;
        this.resultTabId = resultTabId;
    }

    @Override
    public void run() {
        // The presenter is read when the task runs; if it is still null, the refresh is dropped.
        if (screen.actionsPresenter != null) {
            screen.actionsPresenter.refreshRequest(resultTabId);
        }
    }
}
