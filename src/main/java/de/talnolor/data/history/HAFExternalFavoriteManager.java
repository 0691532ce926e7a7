package de.talnolor.data.history;

import androidx.annotation.NonNull;

/**
 * An external provider that keeps the user's favorite locations and trips, e.g. in a user
 * account.
 */
public interface HAFExternalFavoriteManager {

    boolean requiresUserLogin();

    boolean isUserLoggedIn();

    /**
     * Fetches the favorites and reports them, or the failure, to the callback.
     */
    void requestFavorites(@NonNull HAFExternalFavoriteCallback callback);
}
