package de.talnolor.positioning.request;

import androidx.annotation.NonNull;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;

/**
 * Builds position requests.
 */
public final class LocationRequestFactory {

    private LocationRequestFactory() {
    }

    /**
     * A request that only brings the device's last known position up to date; nobody waits for
     * its answer.
     */
    @NonNull
    public static LocationServiceRequest create() {
        return new LocationServiceRequest(new ILocationServiceListener() {
            @Override
            public void onLocationFound(GeoPositioning geoPositioning) {
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onError(ErrorType errorType) {
            }
        }).addConstraint(LocationConstraint.DEFAULT).setTimeout(30_000L);
    }
}
