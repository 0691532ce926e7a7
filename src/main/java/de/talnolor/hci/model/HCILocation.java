package de.talnolor.hci.model;

/**
 * A location in a result: a stop (type "S") with its id and coordinate (micro degrees), and where
 * the result gives them its distance in metres and its times ("HHmmss"): the time of a connection
 * or board entry, or the arrival and departure of a trip.
 */
public class HCILocation {
    private String extId;
    private String type;
    private String name;
    private int x;
    private int y;
    private int dist;
    private String time;
    private String aTime;
    private String dTime;

    public String getExtId() {
        return extId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getDist() {
        return dist;
    }

    public String getTime() {
        return time;
    }

    public String getATime() {
        return aTime;
    }

    public String getDTime() {
        return dTime;
    }
}
