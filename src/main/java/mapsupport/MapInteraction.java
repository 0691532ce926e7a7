package mapsupport;

import androidx.annotation.Nullable;

import app.location.LocationFieldListener;
import de.talnolor.data.Location;

/**
 * What happens when the user picks a location on the map: it is handed to the listener.
 */
public class MapInteraction {
    public final LocationFieldListener listener;

    public MapInteraction(LocationFieldListener listener) {
        this.listener = listener;
    }

    public void onLocationPicked(@Nullable Location location, int id) {
        listener.onLocationSelected(location, id);
    }
}
