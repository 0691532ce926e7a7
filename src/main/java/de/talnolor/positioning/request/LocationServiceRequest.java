package de.talnolor.positioning.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.positioning.ILocationServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for the device position: the listener to answer, an optional timeout and the
 * constraints the position must meet.
 */
public class LocationServiceRequest {

    @NonNull
    public final ILocationServiceListener listener;
    /** Milliseconds to wait for a position; 0 waits without limit. */
    public long timeout;
    @NonNull
    public final List<LocationConstraint> constraints = new ArrayList<>();
    public boolean cancelled;

    public LocationServiceRequest(@NonNull ILocationServiceListener listener) {
        this.listener = listener;
    }

    @NonNull
    public LocationServiceRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    @NonNull
    public LocationServiceRequest addConstraint(@Nullable LocationConstraint constraint) {
        if (constraint != null) {
            constraints.add(constraint);
        }
        return this;
    }

    @NonNull
    public List<LocationConstraint> getConstraints() {
        return constraints;
    }

    @NonNull
    public ILocationServiceListener getListener() {
        return listener;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
