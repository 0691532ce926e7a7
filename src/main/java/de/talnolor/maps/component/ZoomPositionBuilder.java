package de.talnolor.maps.component;

import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;

/**
 * Describes a camera position for a map: the points to fit in view, an optional zoom level and
 * whether to animate.
 */
public class ZoomPositionBuilder {
    public GeoPoint[] bounds = new GeoPoint[0];
    @Nullable
    public Float zoom;
    public boolean animated;

    public ZoomPositionBuilder setBounds(GeoPoint... bounds) {
        this.bounds = bounds != null ? bounds : new GeoPoint[0];
        return this;
    }

    public ZoomPositionBuilder setZoom(@Nullable Float zoom) {
        this.zoom = zoom;
        return this;
    }

    public ZoomPositionBuilder setIsAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }
}
