package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicles in an area of the live map: journeys with their position.
 */
public class HCIServiceResult_JourneyGeoPos extends HCIServiceResult {
    private List<HCIJourney> jnyL = new ArrayList<>();

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }
}
