package de.talnolor.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationEventListener;
import de.talnolor.location.request.LocationRequest;
import de.talnolor.positioning.request.LocationConstraint;
import de.talnolor.positioning.request.LocationServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds the device position with Android's location manager: a recent enough last known position
 * answers at once, otherwise one new fix is requested.
 */
public class LocationService {

    /**
     * Receives the last known position, null if there is none.
     */
    public interface LastLocationCallback {
        void set(@Nullable GeoPositioning geoPositioning);
    }

    /**
     * A last position callback whose request can be given up.
     */
    public interface CancellableLastLocationCallback extends LastLocationCallback {
        void cancel();
    }

    public final Context context;
    public final LocationManager locationManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The position updates of the requests not yet answered. */
    public final Map<LocationServiceRequest, LocationListener> running = new HashMap<>();
    /** The position updates of the running update requests. */
    public final Map<LocationRequest, LocationListener> updating = new HashMap<>();
    /** The clients bound to the service; see {@link #bind()}. */
    public final Set<Integer> bindings = new HashSet<>();
    public int nextBinding = 1;

    public LocationService(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The newest position any provider knows, null if there is none or no permission.
     */
    @SuppressLint("MissingPermission")
    @Nullable
    public Location getLastKnownLocation() {
        if (locationManager == null || !hasPermission()) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public void getLastLocation(@NonNull LastLocationCallback callback) {
        Location location = getLastKnownLocation();
        callback.set(location != null ? new AndroidGeoPositioning(location) : null);
    }

    /**
     * Answers the request on the main thread: with a position meeting its constraints, a timeout
     * or an error.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation(@NonNull LocationServiceRequest request) {
        ILocationServiceListener listener = request.getListener();
        if (!hasPermission()) {
            handler.post(() -> listener.onError(ILocationServiceListener.ErrorType.PERMISSION_DENIED));
            return;
        }
        Location last = getLastKnownLocation();
        if (last != null && meets(request, last)) {
            handler.post(() -> listener.onLocationFound(new AndroidGeoPositioning(last)));
            return;
        }
        String provider = locationManager != null ? pickProvider() : null;
        if (provider == null) {
            handler.post(() -> listener.onError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER));
            return;
        }
        final boolean[] answered = new boolean[1];
        LocationListener updates = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                if (!answered[0] && !request.cancelled) {
                    answered[0] = true;
                    listener.onLocationFound(new AndroidGeoPositioning(location));
                }
                running.remove(request);
                locationManager.removeUpdates(this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
            }
        };
        running.put(request, updates);
        locationManager.requestLocationUpdates(provider, 0L, 0f, updates, Looper.getMainLooper());
        if (request.getTimeout() > 0) {
            handler.postDelayed(() -> {
                if (!answered[0]) {
                    answered[0] = true;
                    running.remove(request);
                    locationManager.removeUpdates(updates);
                    if (!request.cancelled) {
                        listener.onTimeout();
                    }
                }
            }, request.getTimeout());
        }
    }

    /**
     * Hands the last known position and then each new one to the request's listener, until
     * {@link #removeLocationUpdates} ends it; tells the listener why if there can be none.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(@NonNull LocationRequest request) {
        LocationEventListener listener = request.listener;
        String provider = hasPermission() && locationManager != null ? pickProvider() : null;
        if (provider == null) {
            listener.onLocationStatus(hasPermission() ? LocationEventListener.LocationStatus.NO_PROVIDER : LocationEventListener.LocationStatus.NO_PERMISSION);
            return;
        }
        Location last = getLastKnownLocation();
        if (last != null) {
            listener.onLocationChanged(new LocationEvent(last));
        }
        LocationListener updates = location -> listener.onLocationChanged(new LocationEvent(location));
        updating.put(request, updates);
        locationManager.requestLocationUpdates(provider, request.interval, 0f, updates, Looper.getMainLooper());
    }

    public void removeLocationUpdates(@Nullable LocationRequest request) {
        LocationListener updates = updating.remove(request);
        if (updates != null) {
            locationManager.removeUpdates(updates);
        }
    }

    /**
     * Stops a request: it gets no answer, and its position updates end.
     */
    public void cancelRequest(@Nullable LocationServiceRequest request) {
        if (request == null) {
            return;
        }
        request.cancel();
        LocationListener updates = running.remove(request);
        if (updates != null && locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }

    /**
     * Registers a client of the service; returns the id to {@link #release(int)} it with.
     */
    public synchronized int bind() {
        int binding = nextBinding++;
        bindings.add(binding);
        return binding;
    }

    /**
     * Ends a binding. When the last client is gone, the requests still running are stopped.
     */
    public synchronized void release(int binding) {
        bindings.remove(binding);
        if (bindings.isEmpty()) {
            for (LocationServiceRequest request : new ArrayList<>(running.keySet())) {
                cancelRequest(request);
            }
        }
    }

    @Nullable
    private String pickProvider() {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private static boolean meets(LocationServiceRequest request, Location location) {
        long age = System.currentTimeMillis() - location.getTime();
        float accuracy = location.hasAccuracy() ? location.getAccuracy() : Float.MAX_VALUE;
        for (LocationConstraint constraint : request.getConstraints()) {
            if (!constraint.accepts(age, accuracy)) {
                return false;
            }
        }
        return true;
    }
}
