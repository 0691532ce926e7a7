package de.talnolor.platform;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.LocationService;

/**
 * Callback types of the fused position provider. The app does not use that provider; positions
 * come from {@link LocationService}. These types hand a finished position lookup to its caller.
 */
public final class FusedGoogleLocationService {

    private FusedGoogleLocationService() {
    }

    /**
     * A position lookup that can be given up.
     */
    public interface FusedLocationCallback extends LocationService.CancellableLastLocationCallback {
    }

    /**
     * A running position search; its result goes to the callback.
     */
    public static class FusedGoogleLocationServiceSearch {
        @NonNull
        public final LocationService.LastLocationCallback callback;
        public boolean cancelled;

        public FusedGoogleLocationServiceSearch(@NonNull LocationService.LastLocationCallback callback) {
            this.callback = callback;
        }

        /**
         * Hands the outcome of the search to its callback: the position if the result is an
         * Android location, null otherwise.
         */
        public static void handleTaskResult(@NonNull FusedGoogleLocationServiceSearch search, @Nullable Object result) {
            if (search.cancelled) {
                return;
            }
            search.callback.set(result instanceof Location ? new AndroidGeoPositioning((Location) result) : null);
        }
    }
}
