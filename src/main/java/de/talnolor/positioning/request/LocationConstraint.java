package de.talnolor.positioning.request;

/**
 * A condition a position must meet to answer a location request: not older than maxAgeMillis and
 * at least as accurate as maxAccuracyMeters.
 */
public final class LocationConstraint {

    /** A position from the last two minutes with an accuracy of 500 metres or better. */
    public static final LocationConstraint DEFAULT = new LocationConstraint(2 * 60 * 1000L, 500);

    public final long maxAgeMillis;
    public final int maxAccuracyMeters;

    public LocationConstraint(long maxAgeMillis, int maxAccuracyMeters) {
        this.maxAgeMillis = maxAgeMillis;
        this.maxAccuracyMeters = maxAccuracyMeters;
    }

    /**
     * Whether a position of the given age and accuracy meets this constraint.
     */
    public boolean accepts(long ageMillis, float accuracyMeters) {
        return ageMillis <= maxAgeMillis && accuracyMeters <= maxAccuracyMeters;
    }
}
