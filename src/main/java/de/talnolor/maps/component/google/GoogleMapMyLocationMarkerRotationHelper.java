package de.talnolor.maps.component.google;

import android.content.Context;
import android.location.Location;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.maps.GoogleMap;

import de.talnolor.app.MainConfig;
import de.talnolor.location.CompassSensor;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationEventListener;
import de.talnolor.location.request.LocationRequest;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;

import java.util.concurrent.TimeUnit;

/**
 * Rotates the "My Position" marker of the map. <br>
 * <br>
 * The helper is registered as the map's location source and passes on the device's locations.
 * If a location carries no bearing, the bearing read from the compass is used instead.<br>
 * <br>
 * Call {@link #attach(Context, GoogleMap, LifecycleOwner)} to bind the helper
 * to the given {@link LifecycleOwner}; it is then started and stopped with that lifecycle.
 */
public class GoogleMapMyLocationMarkerRotationHelper implements LifecycleObserver {

    /**
     * The interval that is used for requesting location updates (in Milliseconds)
     */
    private static final long updateIntervalMillis = TimeUnit.SECONDS.toMillis(1);
    /**
     * Passed to the compass sensor on registration (in Milliseconds)
     */
    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(1);

    private RotationListener rotationListener;
    private GoogleMap map;
    /**
     * Once set, this flag is never cleared, so start() stays without effect for the rest of this
     * instance's life.
     */
    private volatile boolean disabled;

    /**
     * Attaching triggers the process of listening for locations as well as compass data and applying the obtained rotations to the marker while considering the lifecycle of the specified {@link LifecycleOwner} instance.
     */
    public void attach(Context context, GoogleMap map, LifecycleOwner lifecycleOwner) {
        this.map = map;
        // Unless both conditions hold, no listener is created and the helper is not added as
        // lifecycle observer, so start() does nothing. The preference defaults to true.
        if (map.isMyLocationEnabled() && MainConfig.getInstance().getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true)) {
            rotationListener = new RotationListener(context);
            lifecycleOwner.getLifecycle().addObserver(this);
            start();
        }
    }

    private class RotationListener implements com.google.android.gms.maps.LocationSource, CompassSensor.CompassListener, LocationEventListener {

        /**
         * The application context of the context given on creation.
         */
        private final Context appContext;

        private LocationService locationSource;
        private LocationRequest locationRequest;
        private com.google.android.gms.maps.LocationSource.OnLocationChangedListener mapCallback;
        private Location lastLocation;
        private float bearing;

        public RotationListener(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void activate(com.google.android.gms.maps.LocationSource.OnLocationChangedListener callback) {
            this.mapCallback = callback;
            locationSource = LocationServiceFactory.getLocationService(this.appContext);
            // The cast to int is lossless, since the interval is 1000 ms.
            locationRequest = new LocationRequest(this).setInterval((int) updateIntervalMillis);
            locationSource.requestLocationUpdates(locationRequest);
            if (!CompassSensor.getInstance(this.appContext).register(this, null, timeoutMillis)) {
                //Registration at the compass failed: disable the helper.
                disable();
            }
        }

        @Override
        public void deactivate() {
            CompassSensor.getInstance(this.appContext).unregister(this);
            if (locationSource != null) {
                locationSource.removeLocationUpdates(locationRequest);
            }
            locationSource = null;
            locationRequest = null;
            mapCallback = null;
        }

        @Override
        public void onLocationChanged(LocationEvent locationEvent) {
            if (locationEvent != null && locationEvent.getLocation() != null) {
                lastLocation = locationEvent.getLocation();
                updateRotation();
            }
        }

        @Override
        public void onLocationStatus(LocationEventListener.LocationStatus locationStatus) {
        }

        @Override
        public void onBearingChanged(float bearing, float accuracy) {
            // Kept even before the first location arrives; it is applied with the next location.
            this.bearing = bearing;
            updateRotation();
        }

        @Override
        public void onStatusChanged() {
        }

        private void updateRotation() {
            // Nothing is forwarded until a first location exists, so early compass readings only
            // update the stored bearing.
            if (lastLocation == null) {
                return;
            }

            // The copy keeps the source's Location unchanged; only the copy gets the compass
            // bearing.
            Location rotatedLocation = new Location(lastLocation);
            // The comparison is exact, so a real heading of 0 is also replaced. Example: location
            // bearing 0 and compass bearing 87.5 give a forwarded bearing of 87.5.
            if (lastLocation.getBearing() == 0f) {
                //A location bearing of 0 is treated as missing and replaced by the compass bearing
                rotatedLocation.setBearing(bearing);
            }

            if(mapCallback != null) {
                mapCallback.onLocationChanged(rotatedLocation);
            }
        }
    }

    /**
     * Removes the location source from the map.
     * The helper has to be restarted with {@link #start()} for it to work again.
     * This is triggered on ON_PAUSE of the attached lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        if (map != null) {
            //Remove the location source from the map
            map.setLocationSource(null);
        }
    }

    /**
     * Registers the location source at the map, as is also done by {@link #attach(Context, GoogleMap, LifecycleOwner)}.
     * This is triggered on ON_RESUME of the attached lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start() {
        if (rotationListener != null && map != null && !disabled) {
            map.setLocationSource(rotationListener);
        }
    }

    private void disable() {
        disabled = true;
        stop();
    }
}
