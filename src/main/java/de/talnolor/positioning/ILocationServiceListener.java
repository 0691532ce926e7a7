package de.talnolor.positioning;

/**
 * Receives the result of a position request.
 */
public interface ILocationServiceListener {

    /**
     * Why no position could be found.
     */
    enum ErrorType {
        ERR_NO_PROVIDER,
        PERMISSION_DENIED,
        ERR_UNKNOWN
    }

    void onLocationFound(GeoPositioning geoPositioning);

    void onTimeout();

    void onError(ErrorType errorType);
}
