package de.talnolor.positioning;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Gives the app's location service; one service is shared by all callers.
 */
public final class LocationServiceFactory {

    private static LocationService instance;

    private LocationServiceFactory() {
    }

    @NonNull
    public static synchronized LocationService getLocationService(@NonNull Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new LocationService(appContext != null ? appContext : context);
        }
        return instance;
    }
}
