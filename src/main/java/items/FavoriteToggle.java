package items;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * The favorite star of a location row.
 */
public class FavoriteToggle {

    @Nullable
    public Location location;

    public FavoriteToggle(@Nullable Location location) {
        this.location = location;
    }
}
