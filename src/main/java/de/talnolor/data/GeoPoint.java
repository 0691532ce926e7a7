/*
 * Represents a coordinate as two integer micro-degree values, converts them to and from decimal
 * degrees, and computes the distance between two points. Equality and hashing use the integers. So
 * two points built from degrees that round to the same micro degree are equal.
 */
package de.talnolor.data;

import androidx.annotation.NonNull;

/**
 * A geographic coordinate, stored as latitude and longitude in micro degrees (degrees * 1e6).
 */
public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public GeoPoint(double latitude, double longitude) {
        // Rounds to the nearest micro degree, so 52.5200066 becomes 52520007. The largest value,
        // ±180 degrees, is ±180000000, which fits well within an int.
        this((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    public double getLatitude() {
        return latitudeE6 / 1E6;
    }

    public double getLongitude() {
        return longitudeE6 / 1E6;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GeoPoint)) {
            return false;
        }
        GeoPoint other = (GeoPoint) o;
        // Exact integer comparison with no tolerance, so a point 1e-6 degrees away is a different
        // point.
        return latitudeE6 == other.latitudeE6 && longitudeE6 == other.longitudeE6;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal points always hash alike.
        return 31 * latitudeE6 + longitudeE6;
    }

    @NonNull
    @Override
    public String toString() {
        return getLatitude() + "," + getLongitude();
    }

    /**
     * Great-circle distance in metres on the earth's surface.
     */
    public static double distance(@NonNull GeoPoint a, @NonNull GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
        // Haversine term: h is the squared sine of half the central angle between the points.
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Clamping to 1 keeps asin from returning NaN when rounding pushes the root slightly above
        // 1. The earth radius is taken as 6371000 m. Example: 0,0 and 1,0 give 2*6371000*asin(sin
        // 0.5°), about 111195 m.
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
