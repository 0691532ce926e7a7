package de.rendavia.mticket.common;

import android.location.Location;

import de.rendavia.mticket.location.Location2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders stations by their distance from a position, the nearest first.
 */
public final class LocationSorter {

    private LocationSorter() {
    }

    public static List<Location2> sortByDistance(List<Location2> locations, final Location position) {
        List<Location2> sorted = new ArrayList<>(locations);
        Collections.sort(sorted, new Comparator<Location2>() {
            @Override
            public int compare(Location2 a, Location2 b) {
                return Float.compare(distance(a), distance(b));
            }

            private float distance(Location2 location) {
                float[] result = new float[1];
                Location.distanceBetween(position.getLatitude(), position.getLongitude(), location.getLat(), location.getLon(), result);
                return result[0];
            }
        });
        return sorted;
    }
}
