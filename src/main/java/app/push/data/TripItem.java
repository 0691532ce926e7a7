package app.push.data;

import app.model.RouteData;

import de.talnolor.data.TrackedJourney;

/**
 * An abo in the list of the push centre; the commuter alarms show as routes.
 */
public class TripItem extends RouteData {
    public final TrackedJourney journey;

    public TripItem(TrackedJourney journey) {
        super(journey.getPartDescription(), null, null);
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
