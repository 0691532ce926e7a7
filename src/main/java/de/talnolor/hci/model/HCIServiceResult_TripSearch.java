package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Connections, with the contexts (ctxScr) of the earlier and the later page.
 */
public class HCIServiceResult_TripSearch extends HCIServiceResult {
    private List<HCIConnection> outConL = new ArrayList<>();
    private String outCtxScrB;
    private String outCtxScrF;

    public List<HCIConnection> getOutConL() {
        return outConL;
    }

    public String getOutCtxScrB() {
        return outCtxScrB;
    }

    public String getOutCtxScrF() {
        return outCtxScrF;
    }
}
