package picker;

import de.talnolor.data.Location;
import locations.LocationSearchConfig;

/**
 * Lets the user pick a location in the location search; the picked location goes to the listener
 * registered with {@link #observeResult(Listener)}.
 */
public interface LocationPicker {

    void observeResult(Listener listener);

    /**
     * Opens the location search; text, if given, is its title.
     */
    void pick(LocationSearchConfig configuration, String text);

    interface Listener {
        void onLocationPicked(Location location);
    }
}
