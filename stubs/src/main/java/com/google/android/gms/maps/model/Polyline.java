/*
 * Keeps a new line's options fixed, unlike the Maps SDK's Polyline, which has setters.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in of the map engine: a line on the map.
 */
public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;

    public Polyline(PolylineOptions options) {
        this.points = options.points;
        this.color = options.color;
        this.width = options.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
