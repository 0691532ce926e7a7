package refresh;

import app.favorites.ExternalFavoriteSync;

/**
 * Asks the external favorite provider for the current favorites; the sync callback counts the
 * answer.
 */
public class FavoritesRefresher implements Runnable {

    public final ExternalFavoriteSync.SyncCallback callback;

    public FavoritesRefresher(ExternalFavoriteSync.SyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.requestFavorites(callback);
    }
}
