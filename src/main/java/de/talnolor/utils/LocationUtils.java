package de.talnolor.utils;

import de.talnolor.positioning.GeoPositioning;

/**
 * Position helpers.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * The accuracy in metres, or null when the position gives none in metres.
     */
    public static Integer getAccuracyInMeters(GeoPositioning positioning) {
        if (positioning == null || positioning.getAccuracyType() != GeoPositioning.AccuracyType.METERS) {
            return null;
        }
        return (int) positioning.getAccuracy();
    }
}
