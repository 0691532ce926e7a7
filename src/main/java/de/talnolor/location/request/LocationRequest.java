package de.talnolor.location.request;

import androidx.annotation.NonNull;

import de.talnolor.location.LocationEventListener;

/**
 * A request for position updates: who gets them and how often at most (milliseconds).
 */
public class LocationRequest {
    @NonNull
    public final LocationEventListener listener;
    public int interval;

    public LocationRequest(@NonNull LocationEventListener listener) {
        this.listener = listener;
    }

    public LocationRequest setInterval(int interval) {
        this.interval = interval;
        return this;
    }
}
