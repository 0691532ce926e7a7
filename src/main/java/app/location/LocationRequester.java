/*
 * Reads and writes one location slot of the station table request kept in the store, choosing the
 * slot by field id. A write builds a new request from the stored one, changes it, stores it back
 * and then tells the optional listener. A read goes straight to the stored request.
 */
package app.location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.stationtable.StationTableRequestStore;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.Location;
import screen.BackDispatcher;
import screen.StationTableRequest;

/**
 * Fills the locations of the station table request: id {@link #ID_DIRECTION} sets the direction,
 * every other id the station. The callback is told about each change.
 */
public class LocationRequester {
    public static final int ID_NEARBY = 500;
    public static final int ID_STATION = 600;
    public static final int ID_DIRECTION = 700;

    public final BackDispatcher screen;
    @Nullable
    public final ViewSwitcher viewSwitcher;
    public final StationTableRequestStore store;
    @Nullable
    public final LocationFieldListener callback;

    public LocationRequester(@NonNull BackDispatcher screen, @Nullable ViewSwitcher viewSwitcher,
                             @NonNull StationTableRequestStore store, @Nullable LocationFieldListener callback) {
        this.screen = screen;
        this.viewSwitcher = viewSwitcher;
        this.store = store;
        this.callback = callback;
    }

    public void setLocation(@Nullable Location location, int id) {
        // Works on a new request built from the stored one and stores that back, rather than
        // editing the stored request directly.
        StationTableRequest params = new StationTableRequest(store.getRequestParams());
        if (id == ID_DIRECTION) {
            // A null location sets directions to null, not to an empty array; a non-null one
            // replaces all directions with this single one.
            params.directions = location != null ? new Location[]{location} : null;
        } else {
            params.location = location;
        }
        store.setRequestParams(params);
        if (callback != null) {
            callback.onLocationSelected(location, id);
        }
    }

    @Nullable
    public Location getLocation(int id) {
        StationTableRequest params = store.getRequestParams();
        if (id == ID_DIRECTION) {
            // Only the first direction is returned; a null or empty array gives null.
            return params.directions != null && params.directions.length > 0 ? params.directions[0] : null;
        }
        return params.location;
    }
}
