package de.talnolor.positioning;

import androidx.annotation.NonNull;

import app.data.DateAndTime;
import de.talnolor.data.GeoPoint;

/**
 * A position of the device: the point, its accuracy and when it was measured.
 */
public class GeoPositioning {

    /**
     * What the accuracy value means.
     */
    public enum AccuracyType {
        /** The accuracy is a radius in metres. */
        METERS,
        /** No accuracy is known. */
        UNKNOWN
    }

    @NonNull
    public final GeoPoint point;
    public final int accuracy;
    @NonNull
    public final AccuracyType accuracyType;
    @NonNull
    public final DateAndTime timestamp;

    public GeoPositioning(@NonNull GeoPoint point, int accuracy, @NonNull AccuracyType accuracyType, @NonNull DateAndTime timestamp) {
        this.point = point;
        this.accuracy = accuracy;
        this.accuracyType = accuracyType;
        this.timestamp = timestamp;
    }

    @NonNull
    public GeoPoint getPoint() {
        return point;
    }

    /**
     * Latitude in micro degrees.
     */
    public int getLatitude() {
        return point.getLatitudeE6();
    }

    /**
     * Longitude in micro degrees.
     */
    public int getLongitude() {
        return point.getLongitudeE6();
    }

    public int getAccuracy() {
        return accuracy;
    }

    @NonNull
    public AccuracyType getAccuracyType() {
        return accuracyType;
    }

    @NonNull
    public DateAndTime getTimestamp() {
        return timestamp;
    }
}
