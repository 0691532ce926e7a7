package routing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.DateAndTime;
import app.data.ConnectionElement;
import app.data.ConnectionJourney;
import app.data.ConnectionOperator;
import app.data.JourneyStops;

import de.talnolor.data.Journey;
import de.talnolor.data.Stop;

/**
 * A section of a connection that rides a public transport journey from the departure stop to the
 * arrival stop; its stops are those it rides through, times counting from the start of its date.
 */
public class JourneySection extends ConnectionElement implements ConnectionJourney, JourneyStops {
    public final Journey journey;
    public final DateAndTime date;
    public final Stop[] stops;

    public JourneySection(@NonNull Journey journey, @NonNull DateAndTime date, @NonNull Stop... stops) {
        super(stops[0], stops[stops.length - 1]);
        this.journey = journey;
        this.date = date;
        this.stops = stops;
    }

    @Override
    public Journey getJourney() {
        return journey;
    }

    @Nullable
    @Override
    public ConnectionOperator getOperator() {
        return null;
    }

    @NonNull
    @Override
    public Icon getIcon() {
        return new Icon(journey.getName(), journey.getName(), journey.getName());
    }

    public String getDestination() {
        return journey.getDestination();
    }

    @Override
    public int getStopCount() {
        return stops.length;
    }

    @Override
    public Stop getStop(int index) {
        return stops[index];
    }

    @Override
    public DateAndTime getDate() {
        return date;
    }
}
