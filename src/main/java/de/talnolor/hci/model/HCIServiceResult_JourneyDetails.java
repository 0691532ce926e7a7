/*
 * Holds the one journey returned by a journey details request.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_JourneyDetails extends HCIServiceResult {
    private HCIJourney journey;

    public HCIJourney getJourney() {
        return journey;
    }
}
