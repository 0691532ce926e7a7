/*
 * Fans tracking entries out to a list of trackers that lives for one session. startSession ends
 * any running session, builds the trackers from the configuration and sends each one a
 * session-start entry; forceEndSession ends the trackers and drops them. Every screen and event
 * call funnels through record. It drops the entry unless a session runs and the user preference
 * allows tracking, and otherwise hands one shared TrackingEntry to each tracker. All changes to
 * the list and the flag run under the class lock.
 */
package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.talnolor.app.AppPreferences;
import de.talnolor.app.MainConfig;
import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.utils.AppUtils;

/**
 * The app's own usage tracking. Screens and events of a session, from {@link #startSession} to
 * {@link #forceEndSession}, go to the trackers that the settings name, while tracking is enabled
 * in the settings: the HTTP tracker (TRACKING_URL), the analytics service (TRACKING_GA_ID) and,
 * in a debug build, the log.
 */
public final class Webbug {

    /**
     * A name and value sent with a screen or event.
     */
    public static class TrackingParam extends de.talnolor.tracking.data.TrackingParam {
        public TrackingParam(String name, String value) {
            super(name, value);
        }
    }

    /**
     * Param, Parameter and EventParam add nothing to TrackingParam; any of them can be passed
     * where a TrackingParam is expected.
     */
    public static class Param extends TrackingParam {
        public Param(String name, String value) {
            super(name, value);
        }
    }

    public static class Parameter extends TrackingParam {
        public Parameter(String name, String value) {
            super(name, value);
        }
    }

    public static class EventParam extends TrackingParam {
        public EventParam(String name, String value) {
            super(name, value);
        }
    }

    /**
     * The trackers of the running session; empty while none runs.
     */
    public static final List<UsageTracker> trackers = new ArrayList<>();
    /**
     * Set only by startSession and cleared by forceEndSession, both under the class lock.
     */
    public static boolean sessionActive;

    private Webbug() {
    }

    public static synchronized void startSession(Context context) {
        // Ending first keeps a second start from adding a second set of trackers to the list.
        forceEndSession();
        String url = MainConfig.instance.getString("TRACKING_URL", "");
        // An empty or absent setting, the default here, adds no tracker for that back end.
        if (!url.isEmpty()) {
            trackers.add(new HttpUsageTracker(context, url));
        }
        String propertyId = MainConfig.instance.getString("TRACKING_GA_ID", "");
        if (!propertyId.isEmpty()) {
            trackers.add(new GoogleAnalyticsUsageTracker(context, propertyId));
        }
        if (AppUtils.debug) {
            trackers.add(new SimpleUsageTracker());
        }
        sessionActive = true;
        TrackingEntry start = new TrackingEntry("session-start", Collections.emptyList());
        for (UsageTracker tracker : trackers) {
            tracker.startSession(start);
        }
    }

    public static synchronized void forceEndSession() {
        for (UsageTracker tracker : trackers) {
            tracker.endSession();
        }
        trackers.clear();
        sessionActive = false;
    }

    public static void trackScreen(Activity activity, String screen, TrackingParam... params) {
        record("screen", screen, params);
    }

    public static void trackEvent(String event, TrackingParam... params) {
        record("event", event, params);
    }

    public static void trackExternalEvent(String source, String event, Map<String, String> properties) {
        // The name joins source and event with a dash; for example, source shop and event buy give
        // shop-buy.
        record("event", source + "-" + event, toParams(properties));
    }

    public static void trackExternalScreen(Activity activity, String source, String screen, Map<String, String> properties) {
        record("screen", source + "-" + screen, toParams(properties));
    }

    private static TrackingParam[] toParams(Map<String, String> properties) {
        // A null map yields no parameters rather than failing.
        if (properties == null) {
            return new TrackingParam[0];
        }
        List<TrackingParam> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            params.add(new TrackingParam(entry.getKey(), entry.getValue()));
        }
        return params.toArray(new TrackingParam[0]);
    }

    private static synchronized void record(String type, String name, TrackingParam... params) {
        // Checked on every call, so turning tracking off in the preferences stops entries at once
        // without ending the session.
        if (!sessionActive || !AppPreferences.getInstance().isTrackingEnabled()) {
            return;
        }
        List<de.talnolor.tracking.data.TrackingParam> list = new ArrayList<>();
        if (params != null) {
            Collections.addAll(list, params);
        }
        TrackingEntry entry = new TrackingEntry(name, list);
        for (UsageTracker tracker : trackers) {
            // Any type other than screen is sent as an event.
            if ("screen".equals(type)) {
                tracker.trackScreen(entry);
            } else {
                tracker.trackEvent(entry);
            }
        }
    }
}
