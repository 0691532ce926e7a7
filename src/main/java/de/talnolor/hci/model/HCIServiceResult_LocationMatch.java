/*
 * Result of a location match: the matching locations, an empty list by default.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocationMatch extends HCIServiceResult {
    private List<HCILocation> locL = new ArrayList<>();

    public List<HCILocation> getLocL() {
        return locL;
    }
}
