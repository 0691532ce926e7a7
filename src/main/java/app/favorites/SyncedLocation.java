package app.favorites;

import de.talnolor.data.Location;
import de.talnolor.data.history.HAFExternalFavoriteLocation;

/**
 * A location that came from an external favorite provider, with the favorite it came from.
 */
public class SyncedLocation extends Location {

    public HAFExternalFavoriteLocation externalFavorite;
}
