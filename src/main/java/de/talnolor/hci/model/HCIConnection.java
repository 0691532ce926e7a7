package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection: its departure and arrival, duration ("HHmmss"), number of changes, sections and
 * the fares valid for it. ctxRecon asks the server for the same connection again (TripRefresh).
 */
public class HCIConnection {
    private String ctxRecon;
    private String date;
    private HCILocation dep;
    private HCILocation arr;
    private String dur;
    private List<HCIJourney> secL = new ArrayList<>();
    private List<HCIServiceResult_LocDetails.HCIFareSet> fareSetL = new ArrayList<>();

    public String getCtxRecon() {
        return ctxRecon;
    }

    public String getDate() {
        return date;
    }

    public HCILocation getDep() {
        return dep;
    }

    public HCILocation getArr() {
        return arr;
    }

    public String getDur() {
        return dur;
    }

    public List<HCIJourney> getSecL() {
        return secL;
    }

    public List<HCIServiceResult_LocDetails.HCIFareSet> getFareSetL() {
        return fareSetL;
    }
}
