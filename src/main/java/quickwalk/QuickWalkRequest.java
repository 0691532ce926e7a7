package quickwalk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.DateAndTime;

import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;

import requests.RequestState;

import java.util.Arrays;
import java.util.Map;

/**
 * A trip request from a start to a target, optionally over via locations, with a line filter
 * and options. A request started from a journey ("search on trip") also carries the journey and
 * the stop it starts at.
 */
public class QuickWalkRequest extends RequestState {

    /** Number of via slots every request has. */
    public static final int VIA_COUNT = 3;
    /** The key of the option of the most changes. */
    public static final String OPTION_MAX_CHANGES = "maxChg";

    public Location target;
    public Location[] vias = new Location[VIA_COUNT];
    /** The journey a search on a trip starts from; not stored with the request. */
    public transient Journey journey;
    public transient Stop stop;
    public boolean searchOnTrip;
    public transient Object sotContext;
    public DateAndTime requestTime;
    public boolean arrivalTime;

    public QuickWalkRequest(@Nullable Location start, @Nullable Location target, @Nullable Location[] vias) {
        this(start, target, vias, null);
    }

    /**
     * With options null the request has no options set.
     */
    public QuickWalkRequest(@Nullable Location start, @Nullable Location target, @Nullable Location[] vias, @Nullable Map<String, Object> options) {
        this.start = start;
        this.target = target;
        if (vias != null) {
            System.arraycopy(vias, 0, this.vias, 0, Math.min(vias.length, VIA_COUNT));
        }
        if (options != null) {
            this.optionValues.putAll(options);
        }
    }

    /**
     * A copy of the other request; arrays and options are copied, locations shared.
     */
    public QuickWalkRequest(@NonNull QuickWalkRequest other) {
        this(other.start, other.target, other.vias, other.optionValues);
        this.location = other.location;
        this.products = other.products;
        this.includeLines = other.includeLines;
        this.lineFilter = other.lineFilter != null ? Arrays.copyOf(other.lineFilter, other.lineFilter.length) : null;
        this.journey = other.journey;
        this.stop = other.stop;
        this.searchOnTrip = other.searchOnTrip;
        this.sotContext = other.sotContext;
        this.requestTime = other.requestTime;
        this.arrivalTime = other.arrivalTime;
    }

    /**
     * The options of a trip search, sent with it under their keys: the most changes (0 or 1).
     */
    @NonNull
    @Override
    public Map<String, RequestOption> getRequestOptions() {
        Map<String, RequestOption> options = super.getRequestOptions();
        if (options.isEmpty()) {
            options.put(OPTION_MAX_CHANGES, new IntRequestOption(OPTION_MAX_CHANGES, 1, 0, 1, 1));
        }
        return options;
    }

    /**
     * Identifies the trip; it is the request data, so the trip can be rebuilt from it (e.g. for
     * launcher shortcuts).
     */
    @NonNull
    public String getId() {
        return getRequestData();
    }

    /**
     * Called after the start was changed: a search on a trip no longer applies.
     */
    public void updateStart() {
        searchOnTrip = false;
        sotContext = null;
        journey = null;
        stop = null;
    }

    /**
     * Sets the requested time; null means now. isArrival makes it an arrival time.
     */
    public void setRequestTime(@Nullable DateAndTime time, boolean isArrival) {
        this.requestTime = time;
        this.arrivalTime = isArrival;
    }
}
