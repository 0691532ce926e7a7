/*
 * Reads and sets whether a location is a favourite. Both calls hand their arguments, nulls
 * included, straight to HistoryProvider.
 */
package favorites;

import androidx.annotation.Nullable;

import app.favorites.HistoryProvider;

import de.talnolor.data.Location;
import de.talnolor.data.history.HAFExternalFavoriteCallback;

/**
 * Favorite state of locations, kept in the location history.
 */
public final class FavoriteStore {

    private FavoriteStore() {
    }

    public static boolean isFavorite(@Nullable Location location) {
        return HistoryProvider.isFavoriteLocation(location);
    }

    /**
     * The callback is passed on as given; a null callback is allowed by the signature.
     */
    public static void setFavorite(@Nullable Location location, boolean favorite, @Nullable HAFExternalFavoriteCallback callback) {
        HistoryProvider.setFavoriteLocation(location, favorite, callback);
    }
}
