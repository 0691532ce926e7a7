package de.talnolor.positioning;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Gives the app's location service; one service is shared by all callers of an application.
 */
public final class LocationServiceFactory {

    private static LocationService instance;

    private LocationServiceFactory() {
    }

    @NonNull
    public static synchronized LocationService getLocationService(@NonNull Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new LocationService(appContext);
        }
        return instance;
    }
}
