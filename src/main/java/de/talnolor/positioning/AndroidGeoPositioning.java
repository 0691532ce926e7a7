/*
 * Turns an Android location into a position: its latitude and longitude become the point, and its
 * time becomes the timestamp.
 */
package de.talnolor.positioning;

import android.location.Location;

import androidx.annotation.NonNull;

import app.data.DateAndTime;
import de.talnolor.data.GeoPoint;

/**
 * A device position as reported by Android.
 */
public class AndroidGeoPositioning extends GeoPositioning {

    public AndroidGeoPositioning(@NonNull Location location) {
        // Without accuracy the value is -1 with type UNKNOWN. Otherwise it is rounded, e.g. 12.6 m
        // gives 13 with METERS.
        super(new GeoPoint(location.getLatitude(), location.getLongitude()),
                location.hasAccuracy() ? Math.round(location.getAccuracy()) : -1,
                location.hasAccuracy() ? AccuracyType.METERS : AccuracyType.UNKNOWN,
                new DateAndTime(location.getTime()));
    }
}
