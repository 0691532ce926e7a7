/*
 * Stores a commuter alarm: departure and arrival locations plus a daily time window in minutes
 * after midnight, all changed through setters. writeJson and readJson use the same four keys, and
 * the locations pass through the inherited location helpers. The description comes from the two
 * endpoints and the type from TYPE.
 */
package de.talnolor.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Commuter alarm: all connections between two locations that depart within a daily time window
 * on the repeat days.
 */
public class IntervalPushAbo extends TrackedJourney {
    public static final String TYPE = "INTERVAL";

    protected Location departureLocation;
    protected Location arrivalLocation;
    /** Start of the window in minutes after midnight. */
    protected int intervalBegin;
    /** End of the window in minutes after midnight. */
    protected int intervalEnd;

    public Location getDepartureLocation() {
        return departureLocation;
    }

    public void setDepartureLocation(Location departureLocation) {
        this.departureLocation = departureLocation;
    }

    public Location getArrivalLocation() {
        return arrivalLocation;
    }

    public void setArrivalLocation(Location arrivalLocation) {
        this.arrivalLocation = arrivalLocation;
    }

    public int getIntervalBegin() {
        return intervalBegin;
    }

    public void setIntervalBegin(int intervalBegin) {
        // Stores the value as given; neither setter checks a range or whether begin comes before
        // end. Example: a window from 7:30 to 8:00 is 450 to 480.
        this.intervalBegin = intervalBegin;
    }

    public int getIntervalEnd() {
        return intervalEnd;
    }

    public void setIntervalEnd(int intervalEnd) {
        this.intervalEnd = intervalEnd;
    }

    @Override
    public String getPartDescription() {
        // Same "A - B" form as the connection abo.
        return nameOf(departureLocation) + " - " + nameOf(arrivalLocation);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("departure", writeLocation(departureLocation));
        json.put("arrival", writeLocation(arrivalLocation));
        json.put("intervalBegin", intervalBegin);
        json.put("intervalEnd", intervalEnd);
    }

    @Override
    protected void readJson(JSONObject json) {
        departureLocation = readLocation(json, "departure");
        arrivalLocation = readLocation(json, "arrival");
        // A missing key reads as 0, which is midnight.
        intervalBegin = json.optInt("intervalBegin");
        intervalEnd = json.optInt("intervalEnd");
    }
}
