package com.google.android.gms.maps;

import android.location.Location;

/**
 * Stand-in of the map engine: where the map gets the own position from while the my-location
 * layer is on.
 */
public interface LocationSource {

    /**
     * Takes the positions of an active source.
     */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
