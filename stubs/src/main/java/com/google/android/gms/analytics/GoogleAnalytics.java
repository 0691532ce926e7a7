package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics service's client (not served by a registry here): it keeps the
 * trackers' hits in memory instead of sending them; nothing leaves the device.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /**
     * The hits sent while the app has not opted out, oldest first.
     */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());
    public boolean appOptOut;
    public int localDispatchPeriod;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    public void dispatchLocalHits() {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }
}
