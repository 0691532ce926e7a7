package com.google.android.gms.maps;

/**
 * Stand-in of the map engine: told once the map of a {@link MapView} can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
