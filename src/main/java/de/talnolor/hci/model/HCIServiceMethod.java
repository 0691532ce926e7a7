/*
 * Names each journey-planner server method by the string sent as "meth" in a request; value()
 * gives that string and fromValue looks a method up by it.
 */
package de.talnolor.hci.model;

/**
 * The methods of the journey-planner server; the result of each is HCIServiceResult_ plus its
 * value.
 */
public enum HCIServiceMethod {
    LOCATION_MATCH("LocationMatch"),
    LOCATIONS_NEARBY("LocationsNearby"),
    TRIP_SEARCH("TripSearch"),
    TRIP_REFRESH("TripRefresh"),
    STATION_BOARD("StationBoard"),
    JOURNEY_DETAILS("JourneyDetails"),
    LOC_DETAILS("LocDetails"),
    LINE_INFO("LineInfo"),
    JOURNEY_GEO_POS("JourneyGeoPos");

    private final String value;

    HCIServiceMethod(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static HCIServiceMethod fromValue(String value) {
        for (HCIServiceMethod method : values()) {
            if (method.value.equals(value)) {
                return method;
            }
        }
        // An unknown string throws rather than returning null, so callers never get a null method.
        throw new IllegalArgumentException(value);
    }
}
