package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A trip of a line on a date: as a board entry (with its time at the stop), as a section of a
 * connection (with the stops where it is boarded and left), with all its stops or, for the live
 * map, with the position of its vehicle.
 */
public class HCIJourney {
    private String jid;
    private String date;
    private String line;
    private String prod;
    private String dir;
    private String origin;
    private String time;
    private HCILocation dep;
    private HCILocation arr;
    private List<HCILocation> stopL = new ArrayList<>();
    /** Where the vehicle is, for the live map. */
    private HCILocation pos;

    public String getJid() {
        return jid;
    }

    public String getDate() {
        return date;
    }

    public String getLine() {
        return line;
    }

    public String getProd() {
        return prod;
    }

    public String getDir() {
        return dir;
    }

    public String getOrigin() {
        return origin;
    }

    public String getTime() {
        return time;
    }

    public HCILocation getDep() {
        return dep;
    }

    public HCILocation getArr() {
        return arr;
    }

    public List<HCILocation> getStopL() {
        return stopL;
    }

    public HCILocation getPos() {
        return pos;
    }
}
