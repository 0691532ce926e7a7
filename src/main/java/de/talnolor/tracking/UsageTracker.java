package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * A back end of the usage tracking: it gets the session's start and end, the screens and the
 * events.
 */
public interface UsageTracker {

    void startSession(TrackingEntry start);

    void endSession();

    /**
     * The user's identity changed; a tracker that keeps none ignores it.
     */
    default void updateIdentity() {
    }

    void trackEvent(TrackingEntry event);

    void trackScreen(TrackingEntry screen);
}
