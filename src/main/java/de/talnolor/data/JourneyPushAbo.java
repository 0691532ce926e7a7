/*
 * A push subscription for one journey between two of its stops, kept on the device and sent to the
 * push server through TrackedJourney's JSON form. Building it from a Journey copies only the id
 * and name, so the caller sets the stops and times afterwards. Times are held as long milliseconds
 * from DateAndTime.getMillis(). They go into the JSON as plain numbers, and each getter wraps them
 * in a new DateAndTime.
 */
package de.talnolor.data;

import app.data.DateAndTime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push alarm for one journey (a train run) between two of its stops.
 */
public class JourneyPushAbo extends TrackedJourney {
    /**
     * Written under "type" and matched in TrackedJourney.fromJson to pick this class, so stored
     * abos depend on this value.
     */
    public static final String TYPE = "JOURNEY";

    protected String journeyId;
    protected String journeyName;
    protected Location journeyDepartureLocation;
    protected Location journeyArrivalLocation;
    protected long journeyDepartureTime;
    protected long journeyArrivalTime;

    public JourneyPushAbo() {
    }

    /**
     * Locations stay null and times stay 0 until their setters run.
     */
    public JourneyPushAbo(Journey journey) {
        journeyId = journey.getId();
        journeyName = journey.getName();
    }

    public String getJourneyName() {
        return journeyName;
    }

    public Location getJourneyDepartureLocation() {
        return journeyDepartureLocation;
    }

    public void setJourneyDepartureLocation(Location location) {
        this.journeyDepartureLocation = location;
    }

    public Location getJourneyArrivalLocation() {
        return journeyArrivalLocation;
    }

    public void setJourneyArrivalLocation(Location location) {
        this.journeyArrivalLocation = location;
    }

    public DateAndTime getJourneyDepartureTime() {
        return new DateAndTime(journeyDepartureTime);
    }

    public void setJourneyDepartureTime(DateAndTime time) {
        this.journeyDepartureTime = time.getMillis();
    }

    public DateAndTime getJourneyArrivalTime() {
        return new DateAndTime(journeyArrivalTime);
    }

    public void setJourneyArrivalTime(DateAndTime time) {
        this.journeyArrivalTime = time.getMillis();
    }

    @Override
    public String getPartDescription() {
        // A missing stop becomes an empty name, so with no departure and arrival "Airport" the
        // text is " - Airport".
        return nameOf(journeyDepartureLocation) + " - " + nameOf(journeyArrivalLocation);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("journeyId", journeyId);
        json.put("journeyName", journeyName);
        json.put("departure", writeLocation(journeyDepartureLocation));
        json.put("arrival", writeLocation(journeyArrivalLocation));
        json.put("departureTime", journeyDepartureTime);
        json.put("arrivalTime", journeyArrivalTime);
    }

    @Override
    protected void readJson(JSONObject json) {
        // Missing keys read back as null strings and 0 times, which is what a fresh abo holds.
        journeyId = json.optString("journeyId", null);
        journeyName = json.optString("journeyName", null);
        journeyDepartureLocation = readLocation(json, "departure");
        journeyArrivalLocation = readLocation(json, "arrival");
        journeyDepartureTime = json.optLong("departureTime");
        journeyArrivalTime = json.optLong("arrivalTime");
    }
}
