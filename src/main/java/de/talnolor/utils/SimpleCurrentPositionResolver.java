package de.talnolor.utils;

import android.content.Context;

import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;

/**
 * Gives the last known device position without asking for a new one.
 */
public class SimpleCurrentPositionResolver {

    public final LocationService locationService;

    public SimpleCurrentPositionResolver(Context context) {
        this.locationService = LocationServiceFactory.getLocationService(context);
    }

    public void getLastPosition(LocationService.LastLocationCallback callback) {
        locationService.getLastLocation(callback);
    }
}
