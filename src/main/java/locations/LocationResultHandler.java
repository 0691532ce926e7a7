package locations;

import de.talnolor.data.Location;

/**
 * Receives a location chosen in a location search, with the id the search was started with.
 */
public interface LocationResultHandler {

    void onLocationResult(Location location, int resultId);
}
