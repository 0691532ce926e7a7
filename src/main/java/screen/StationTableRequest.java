package screen;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.LinkedHashMap;

import app.data.DateAndTime;

import de.talnolor.data.Location;

import requests.RequestState;

/**
 * The parameters of a station table request: the entered location ({@link #location}), the
 * station it resolved to and the directions to filter by.
 */
public class StationTableRequest extends RequestState {

    /**
     * The station whose departures are shown; null until the location is resolved.
     */
    @Nullable
    public Location station;
    /**
     * The directions the departures are filtered by; null for none.
     */
    @Nullable
    public Location[] directions;
    /**
     * Departures (true) or arrivals (false).
     */
    public boolean departure = true;
    /**
     * The time the board starts at; null for now. Not kept in the history.
     */
    @Nullable
    public transient DateAndTime dateTime;

    public StationTableRequest() {
    }

    /**
     * A copy of the other request; arrays and options are copied, locations shared.
     */
    public StationTableRequest(@NonNull StationTableRequest other) {
        this.start = other.start;
        this.location = other.location;
        this.station = other.station;
        this.products = other.products;
        this.optionValues.putAll(other.optionValues);
        this.directions = other.directions != null ? Arrays.copyOf(other.directions, other.directions.length) : null;
        this.departure = other.departure;
        this.dateTime = other.dateTime;
        this.lineFilter = other.lineFilter != null ? Arrays.copyOf(other.lineFilter, other.lineFilter.length) : null;
        this.includeLines = other.includeLines;
    }

    /**
     * The locations of the request by role: the location, the station and each direction.
     */
    @NonNull
    public LinkedHashMap<String, Location> getLocations() {
        LinkedHashMap<String, Location> locations = new LinkedHashMap<>();
        if (location != null) {
            locations.put("location", location);
        }
        if (station != null) {
            locations.put("station", station);
        }
        if (directions != null) {
            for (int i = 0; i < directions.length; i++) {
                if (directions[i] != null) {
                    locations.put("direction" + i, directions[i]);
                }
            }
        }
        return locations;
    }

    /**
     * The request as text, as a shortcut carries it.
     */
    @NonNull
    public String getRequestData() {
        return serialize();
    }

    /**
     * The payload of a station table shortcut: the request as text.
     */
    @NonNull
    public String getSystemId() {
        return getRequestData();
    }
}
