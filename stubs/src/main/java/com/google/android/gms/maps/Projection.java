package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in of the map engine: turns points of the map into pixels of its view and back (Web
 * Mercator, 256 pixels for the world at zoom 0, the camera's target in the middle of the view).
 */
public final class Projection {
    final double scale;
    final double left;
    final double top;

    Projection(LatLng target, float zoom, int width, int height) {
        scale = 256 * Math.pow(2, zoom);
        left = worldX(target.longitude) * scale - width / 2.0;
        top = worldY(target.latitude) * scale - height / 2.0;
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(worldX(point.longitude) * scale - left), (int) Math.round(worldY(point.latitude) * scale - top));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (point.x + left) / scale;
        double y = (point.y + top) / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }
}
