package mapstate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

/**
 * A point selected on the map, with the location it belongs to if any.
 */
public class MapFocus {
    @NonNull
    public final GeoPoint point;
    @Nullable
    public final Location location;

    public MapFocus(@NonNull GeoPoint point, @Nullable Location location) {
        this.point = point;
        this.location = location;
    }
}
