/*
 * Result of a nearby-locations request: the locations found, an empty list by default.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocationsNearby extends HCIServiceResult {
    private List<HCILocation> locL = new ArrayList<>();

    public List<HCILocation> getLocL() {
        return locL;
    }
}
