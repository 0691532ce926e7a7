package trmbanner;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;
import de.talnolor.trm.TrmLocationType;

/**
 * Which banners the current screen asks for: its type (2 is position based), the location and
 * what that location is.
 */
public class TrmStatus {
    public final int type;
    @Nullable
    public final Location location;
    @Nullable
    public final TrmLocationType locationType;

    public TrmStatus(int type, @Nullable Location location, @Nullable TrmLocationType locationType) {
        this.type = type;
        this.location = location;
        this.locationType = locationType;
    }
}
