/*
 * Stores a trip alarm for one found connection: the connection id, the departure and arrival
 * locations, their times in milliseconds, and whether navigation owns it. An abo is either built
 * from a Connection or left empty and filled by readJson. writeJson and readJson use the same
 * keys, so a written abo reads back with the same values. Its description comes from the two
 * endpoints, and its type is the constant TYPE.
 */
package de.talnolor.data;

import app.data.Connection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push alarm for one connection found by a trip search ("trip alarm"). A navigation abo is set up
 * by the navigation for the connection being travelled.
 */
public class ConnectionPushAbo extends TrackedJourney {
    /**
     * Type tag returned by getType.
     */
    public static final String TYPE = "CONNECTION";

    protected String connectionId;
    protected Location departureLocation;
    protected Location arrivalLocation;
    protected long departureTime;
    protected long arrivalTime;
    /**
     * Neither constructor sets this field; only setNavigationAbo changes it.
     */
    protected boolean navigationAbo;

    public ConnectionPushAbo() {
    }

    /**
     * A time is computed only when both its endpoint and the connection date are present.
     * Otherwise the time stays 0, though the location may still be set. The stop's time of day is
     * placed on the connection's date, so a departure at 08:15 becomes 08:15 of that day in
     * milliseconds.
     */
    public ConnectionPushAbo(Connection connection) {
        connectionId = connection.getId();
        if (connection.getDeparture() != null) {
            departureLocation = connection.getDeparture().getLocation();
            if (connection.getDate() != null) {
                departureTime = connection.getDate().atTime(connection.getDeparture().getDepartureTime()).getMillis();
            }
        }
        if (connection.getArrival() != null) {
            arrivalLocation = connection.getArrival().getLocation();
            if (connection.getDate() != null) {
                arrivalTime = connection.getDate().atTime(connection.getArrival().getArrivalTime()).getMillis();
            }
        }
    }

    public String getConnectionId() {
        return connectionId;
    }

    /**
     * Whether this abo belongs to the given connection.
     */
    public boolean matches(Connection connection) {
        // Null-safe: an abo without a connection id, or a null connection, never matches;
        // otherwise the two ids must be equal.
        return connectionId != null && connection != null && connectionId.equals(connection.getId());
    }

    public Location getDepartureLocation() {
        return departureLocation;
    }

    public Location getArrivalLocation() {
        return arrivalLocation;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public long getArrivalTime() {
        return arrivalTime;
    }

    public boolean isNavigationAbo() {
        return navigationAbo;
    }

    public void setNavigationAbo(boolean navigationAbo) {
        this.navigationAbo = navigationAbo;
    }

    @Override
    public String getPartDescription() {
        // Joins the two endpoint names with " - ", giving for example "A - B".
        return nameOf(departureLocation) + " - " + nameOf(arrivalLocation);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("connectionId", connectionId);
        json.put("departure", writeLocation(departureLocation));
        json.put("arrival", writeLocation(arrivalLocation));
        json.put("departureTime", departureTime);
        json.put("arrivalTime", arrivalTime);
        json.put("navigation", navigationAbo);
    }

    @Override
    protected void readJson(JSONObject json) {
        // Missing keys fall back to a null id, 0 for both times and false for navigation. The
        // locations come from the inherited readLocation.
        connectionId = json.optString("connectionId", null);
        departureLocation = readLocation(json, "departure");
        arrivalLocation = readLocation(json, "arrival");
        departureTime = json.optLong("departureTime");
        arrivalTime = json.optLong("arrivalTime");
        navigationAbo = json.optBoolean("navigation");
    }
}
