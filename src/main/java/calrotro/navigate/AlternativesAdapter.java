package calrotro.navigate;

import java.util.List;

import app.adapter.TextRowAdapter;
import de.talnolor.data.Journey;

/**
 * The list of alternative journeys in the kids navigation: line name and direction of each.
 */
public class AlternativesAdapter extends TextRowAdapter<Journey> {

    public AlternativesAdapter(List<Journey> journeys) {
        super(journeys);
    }

    @Override
    protected CharSequence textOf(Journey journey) {
        String destination = journey.getDestination();
        return destination == null || destination.isEmpty() ? journey.getName() : journey.getName() + " \u2192 " + destination;
    }
}
