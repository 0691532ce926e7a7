/*
 * Logs every usage event and page view, then forwards it to the host app's tracker when one is
 * registered under the active backend's identifier and that backend licenses tracking. Each event
 * helper fixes a category and passes on to trackEvent. Forwarded actions and page names get the
 * backend's prefix, so with prefix "shop_" the action "closed" arrives as "shop_closed". Trackers
 * must be registered through getExternalTracking before anything is forwarded; with no backend
 * active, events are only logged.
 */
package de.rendavia.mticket.tracking;

import android.app.Activity;
import android.content.Context;

import de.rendavia.mticket.TickeosLibraryExternalTracker;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.LogCat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shop's usage tracking. Events are logged and, when the active backend licenses tracking,
 * passed to the host app's tracker registered for that backend, prefixed with the backend's event
 * prefix.
 */
public final class Tracker {

    private static final String TAG = "Tracker";
    private static final Tracker INSTANCE = new Tracker();
    private static final ExternalTracking EXTERNAL_TRACKING = new ExternalTracking();

    private Context context;

    private Tracker() {
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public static ExternalTracking getExternalTracking() {
        return EXTERNAL_TRACKING;
    }

    public void trackButtonEvent(String label) {
        trackEvent("button", label, null);
    }

    public void trackErrorEvent(String category, String message) {
        trackEvent("error", category, message);
    }

    public void trackListItemEvent(String label, String value) {
        trackEvent("listitem", label, value);
    }

    public void trackCartEvent(String label, TrackingProduct product) {
        trackEvent("cart", label, product.toString());
    }

    public void trackPageEvent(Activity activity, String pageName) {
        LogCat.v(TAG, "page " + pageName);
        TickeosLibraryExternalTracker tracker = activeTracker();
        if (tracker != null) {
            tracker.trackPage(prefix() + pageName);
        }
    }

    public void trackEvent(String category, String action, String label) {
        // This is logged whether or not the event is forwarded, and the label is appended only
        // when present, so trackErrorEvent("network", "timeout") logs "error: network (timeout)".
        LogCat.v(TAG, category + ": " + action + (label != null ? " (" + label + ")" : ""));
        TickeosLibraryExternalTracker tracker = activeTracker();
        if (tracker != null) {
            tracker.trackEvent(category, prefix() + action, label);
        }
    }

    /**
     * Returns null when no backend is active, when the backend has no tracking, or when nothing is
     * registered under its identifier.
     */
    private static TickeosLibraryExternalTracker activeTracker() {
        try {
            Backend backend = BackendRegistry.getActiveBackend();
            return backend.hasTracking() ? EXTERNAL_TRACKING.trackers.get(backend.getIdentifier()) : null;
        } catch (IllegalStateException e) {
            // no backend yet: nothing to forward to
            return null;
        }
    }

    private static String prefix() {
        // A missing prefix becomes empty, so names pass through unchanged.
        String prefix = BackendRegistry.getActiveBackend().getTrackerEventPrefix();
        return prefix != null ? prefix : "";
    }

    /**
     * The host app's trackers, one per backend.
     */
    public static final class ExternalTracking {

        private final Map<String, TickeosLibraryExternalTracker> trackers = new ConcurrentHashMap<>();

        /**
         * The key must equal the backend's identifier to be found later. ConcurrentHashMap takes
         * no null key or tracker, and a second registration for the same key replaces the first.
         */
        public void registerExternalTracker(String backendKey, TickeosLibraryExternalTracker tracker) {
            trackers.put(backendKey, tracker);
        }
    }
}
