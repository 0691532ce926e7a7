package mapsupport;

import androidx.annotation.Nullable;

import app.location.LocationListener2;
import de.talnolor.data.Location;

/**
 * What happens when the user picks a location on the map: it is handed to the listener.
 */
public class MapInteraction {
    public final LocationListener2 listener;

    public MapInteraction(LocationListener2 listener) {
        this.listener = listener;
    }

    public void onLocationPicked(@Nullable Location location, int id) {
        listener.onLocationSelected(location, id);
    }
}
