package app.location;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * Receives a location chosen for a request field; id names the field (start, target, ...).
 */
public interface LocationFieldListener {

    void onLocationSelected(@Nullable Location location, int id);
}
