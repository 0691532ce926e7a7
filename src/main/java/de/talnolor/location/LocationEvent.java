/*
 * Carries one new device position, as a platform Location, from a running location request to its
 * listener.
 */
package de.talnolor.location;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * A new position of the device.
 */
public class LocationEvent {
    @NonNull
    public final Location location;

    public LocationEvent(@NonNull Location location) {
        this.location = location;
    }

    @NonNull
    public Location getLocation() {
        return location;
    }
}
