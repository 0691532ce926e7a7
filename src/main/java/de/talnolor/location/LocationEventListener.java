package de.talnolor.location;

/**
 * Receives the positions of a running location request, or why there are none.
 */
public interface LocationEventListener {

    /**
     * Why a request gets no positions.
     */
    enum LocationStatus {
        NO_PERMISSION, NO_PROVIDER
    }

    void onLocationChanged(LocationEvent locationEvent);

    void onLocationStatus(LocationStatus locationStatus);
}
