package com.google.android.gms.maps.model;

/**
 * Stand-in of the map engine: a style as JSON text.
 */
public final class MapStyleOptions {
    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
