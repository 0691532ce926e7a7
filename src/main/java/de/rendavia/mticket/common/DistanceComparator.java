/*
 * Orders array indices by the distances stored at those indices, nearest first, so an index array
 * can be sorted while the distances stay in place.
 */
package de.rendavia.mticket.common;

import java.util.Comparator;

public final class DistanceComparator implements Comparator<Integer> {

    public final float[] distances;

    public DistanceComparator(float[] distances) {
        this.distances = distances;
    }

    @Override
    public int compare(Integer lhs, Integer rhs) {
        final float lhsDistance = distances[lhs];
        final float rhsDistance =  distances[rhs];
        return (lhsDistance < rhsDistance ? -1 : (lhsDistance == rhsDistance ? 0 : 1));
    }
}
