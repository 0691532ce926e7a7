package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service's tracker: a hit is its fields with the tracker's own set
 * fields, handed to {@link GoogleAnalytics}.
 */
public class Tracker {

    public final GoogleAnalytics analytics;
    public final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void send(Map<String, String> hit) {
        if (analytics.appOptOut) {
            return;
        }
        Map<String, String> sent = new HashMap<>(fields);
        sent.putAll(hit);
        analytics.hits.add(sent);
    }
}
