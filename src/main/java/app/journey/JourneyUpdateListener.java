package app.journey;

import de.talnolor.data.Journey;

/**
 * Told when a shown journey got new data.
 */
public interface JourneyUpdateListener {
    void onJourneyUpdated(Journey journey);
}
