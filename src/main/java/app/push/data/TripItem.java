package app.push.data;

import de.talnolor.data.TrackedJourney;

/**
 * An abo in the list of the push centre.
 */
public class TripItem {
    public final TrackedJourney journey;

    public TripItem(TrackedJourney journey) {
        this.journey = journey;
    }

    public TrackedJourney getJourney() {
        return journey;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TripItem && journey.getId() != null && journey.getId().equals(((TripItem) o).journey.getId());
    }

    @Override
    public int hashCode() {
        return journey.getId() != null ? journey.getId().hashCode() : 0;
    }
}
