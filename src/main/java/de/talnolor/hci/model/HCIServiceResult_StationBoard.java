/*
 * Result of a station board request: its journeys, an empty list by default.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_StationBoard extends HCIServiceResult {
    private List<HCIJourney> jnyL = new ArrayList<>();

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }
}
