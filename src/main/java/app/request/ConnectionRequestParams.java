package app.request;

import androidx.annotation.Nullable;

import java.util.Arrays;

import app.data.DateAndTime;
import de.talnolor.data.Location;
import requests.RequestState;

/**
 * The parameters of a connection search: start, destination, via locations with the time to stay
 * at each, the requested time (null for now) and whether it is a departure time.
 */
public class ConnectionRequestParams extends RequestState {
    public static final int MAX_VIAS = 3;

    @Nullable
    public Location destination;
    @Nullable
    public DateAndTime requestTime;
    public boolean isDeparture = true;
    public Location[] viaLocations = new Location[0];
    public int[] viaDurations = new int[MAX_VIAS];

    public ConnectionRequestParams(@Nullable Location start, @Nullable Location destination, @Nullable DateAndTime requestTime, boolean isDeparture) {
        this.start = start;
        this.destination = destination;
        this.requestTime = requestTime;
        this.isDeparture = isDeparture;
    }

    /**
     * A copy of the given parameters (e.g. the defaults of a profile).
     */
    public ConnectionRequestParams(@Nullable ConnectionRequestParams other) {
        if (other == null) {
            return;
        }
        start = other.start;
        destination = other.destination;
        requestTime = other.requestTime != null ? new DateAndTime(other.requestTime) : null;
        isDeparture = other.isDeparture;
        viaLocations = Arrays.copyOf(other.viaLocations, other.viaLocations.length);
        viaDurations = Arrays.copyOf(other.viaDurations, other.viaDurations.length);
        products = other.products;
        optionValues.putAll(other.optionValues);
    }

    public void setRequestTime(@Nullable DateAndTime requestTime, boolean isArrival) {
        this.requestTime = requestTime;
        this.isDeparture = !isArrival;
    }

    public void setViaLocations(@Nullable Location[] vias) {
        viaLocations = vias != null ? Arrays.copyOf(vias, Math.min(vias.length, MAX_VIAS)) : new Location[0];
        if (viaDurations.length < viaLocations.length) {
            viaDurations = Arrays.copyOf(viaDurations, viaLocations.length);
        }
    }
}
