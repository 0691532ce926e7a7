/*
 * Writes each tracking call to the Android log under the tag "TRACKING", one message per call,
 * with fixed lines for session start, session end and identity updates.
 */
package de.talnolor.tracking;

import android.util.Log;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

import java.util.Collection;

public class SimpleUsageTracker implements UsageTracker {

    /**
     * The first line is the prefix plus the entry name, then one tab-indented line per parameter,
     * so prefix "EVENT: ", name "click" and id=7 give "EVENT: click\n\tid: 7\n".
     */
    public final void logEntry(String prefix, TrackingEntry entry) {
        StringBuilder message = new StringBuilder(prefix);
        message.append(entry.getName());
        message.append("\n");

        Collection<TrackingParam> params = entry.getParams();
        for (TrackingParam param : params) {
            message.append("\t");
            message.append(param.getName());
            message.append(": ");
            message.append(param.getValue());
            message.append("\n");
        }

        Log.i("TRACKING", message.toString());
    }

    /**
     * The start entry is not logged; only the fixed session line is.
     */
    @Override
    public void startSession(TrackingEntry event) {
        Log.i("TRACKING", "SESSION START");
    }

    @Override
    public void trackScreen(TrackingEntry screen) {
        logEntry("SCREEN: ", screen);
    }

    @Override
    public void trackEvent(TrackingEntry event) {
        logEntry("EVENT: ", event);
    }

    @Override
    public void endSession() {
        Log.i("TRACKING", "SESSION END");
    }

    @Override
    public void updateIdentity() {
        Log.i("TRACKING", "ID UPDATED");
    }

}
