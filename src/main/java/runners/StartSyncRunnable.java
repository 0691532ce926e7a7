package runners;

import app.favorites.ExternalFavoriteSync;

/**
 * Starts the callback's progress task with the given sync runnables; must run on the UI thread.
 */
public class StartSyncRunnable implements Runnable {

    public final ExternalFavoriteSync.SyncCallback callback;
    public final Runnable[] runnables;

    public StartSyncRunnable(ExternalFavoriteSync.SyncCallback callback, Runnable... runnables) {
        this.callback = callback;
        this.runnables = runnables;
    }

    @Override
    public void run() {
        callback.task.execute(runnables);
    }
}
