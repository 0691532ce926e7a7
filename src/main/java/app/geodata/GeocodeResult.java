package app.geodata;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * The state of a reverse geocoding: 1 while resolving, 2 with the location found, 3 when no
 * location is available.
 */
public class GeocodeResult {

    @Nullable
    public final Location location;
    public final int status;

    public GeocodeResult(@Nullable Location location, int status) {
        this.location = location;
        this.status = status;
    }
}
