/*
 * Result of a trip refresh: the refreshed connections, an empty list by default.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_TripRefresh extends HCIServiceResult {
    private List<HCIConnection> outConL = new ArrayList<>();

    public List<HCIConnection> getOutConL() {
        return outConL;
    }
}
