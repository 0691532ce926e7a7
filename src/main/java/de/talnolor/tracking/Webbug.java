package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.talnolor.app.AppPreferences;

/**
 * The app's own usage tracking. Screens and events are recorded in the current session, while
 * tracking is enabled in the settings; a session runs from {@link #startSession} to
 * {@link #forceEndSession}.
 */
public final class Webbug {

    /**
     * A name and value sent with a screen or event.
     */
    public static class TrackingParam {
        public final String name;
        public final String value;

        public TrackingParam(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return name + "=" + value;
        }
    }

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
     * One recorded screen or event.
     */
    public static final class Hit {
        public final long time;
        public final String type;
        public final String name;
        public final List<TrackingParam> params;

        Hit(String type, String name, List<TrackingParam> params) {
            this.time = System.currentTimeMillis();
            this.type = type;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return type + " " + name + " " + params;
        }
    }

    /**
     * The hits of the current session; empty while no session runs.
     */
    public static final List<Hit> session = Collections.synchronizedList(new ArrayList<>());
    public static boolean sessionActive;

    private Webbug() {
    }

    public static void startSession(Context context) {
        session.clear();
        sessionActive = true;
    }

    public static void forceEndSession() {
        sessionActive = false;
        session.clear();
    }

    public static void trackScreen(Activity activity, String screen, TrackingParam... params) {
        record("screen", screen, params);
    }

    public static void trackEvent(String event, TrackingParam... params) {
        record("event", event, params);
    }

    public static void trackExternalEvent(String source, String event, Map<String, String> properties) {
        record("event", source + "-" + event, toParams(properties));
    }

    public static void trackExternalScreen(Activity activity, String source, String screen, Map<String, String> properties) {
        record("screen", source + "-" + screen, toParams(properties));
    }

    private static TrackingParam[] toParams(Map<String, String> properties) {
        if (properties == null) {
            return new TrackingParam[0];
        }
        List<TrackingParam> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            params.add(new TrackingParam(entry.getKey(), entry.getValue()));
        }
        return params.toArray(new TrackingParam[0]);
    }

    private static void record(String type, String name, TrackingParam... params) {
        if (!sessionActive || !AppPreferences.getInstance().isTrackingEnabled()) {
            return;
        }
        List<TrackingParam> list = new ArrayList<>();
        if (params != null) {
            Collections.addAll(list, params);
        }
        Hit hit = new Hit(type, name, list);
        session.add(hit);
        Log.d("Webbug", hit.toString());
    }
}
