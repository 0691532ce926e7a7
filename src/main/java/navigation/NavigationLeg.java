package navigation;

/**
 * A place on the route that a position reaches: a stop of a section (its index among the stops
 * of the section) and how far the position is from it.
 */
public final class NavigationLeg {
    public final int sectionIndex;
    public final int stopIndex;
    /**
     * Metres between the position and the stop.
     */
    public final double distance;

    public NavigationLeg(int sectionIndex, int stopIndex, double distance) {
        this.sectionIndex = sectionIndex;
        this.stopIndex = stopIndex;
        this.distance = distance;
    }

    /**
     * Whether this place lies further along the route than the other.
     */
    public boolean isAfter(NavigationLeg other) {
        return sectionIndex > other.sectionIndex || sectionIndex == other.sectionIndex && stopIndex > other.stopIndex;
    }
}
