/*
 * Sends usage events and screen views to Google Analytics through a Tracker that exists only
 * between startSession and endSession. startSession clears the app opt-out, sets a 30-second local
 * dispatch period and creates a tracker for the property id with exception reporting on, IP
 * anonymization on and automatic activity tracking off. endSession dispatches locally queued hits,
 * opts the app out again and drops the tracker. trackEvent and trackScreen do nothing while no
 * tracker is set.
 */
package de.talnolor.tracking;

import android.content.Context;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

import java.util.List;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsUsageTracker implements UsageTracker {

    public Context context;
    public String propertyId;

    // Set on startSession, unset on endSession
    public Tracker tracker;

    /**
     * Creates a GoogleAnalyticsUsageTracker instance.
     * <br/><br/>
     *
     * @param context     the apps context
     * @param propertyKey the property id
     */
    public GoogleAnalyticsUsageTracker(Context context, String propertyKey) {
        this.context = context;
        propertyId = propertyKey;
    }

    @Override
    public synchronized void startSession(TrackingEntry start) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        analytics.setAppOptOut(false);

        // set the local dispatch period to 30 seconds
        analytics.setLocalDispatchPeriod(30);

        Tracker newTracker;
        synchronized (analytics) {
            newTracker = analytics.newTracker(propertyId);
        }
        tracker = newTracker;

        tracker.enableExceptionReporting(true);

        // anonymize ip address
        tracker.set("&aip", "1");

        tracker.enableAutoActivityTracking(false);
    }

    @Override
    public synchronized void endSession() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

        analytics.dispatchLocalHits();
        analytics.setAppOptOut(true);
        tracker = null;
    }

    @Override
    public void trackEvent(TrackingEntry event) {
        // The field is read once into a local, so the null check and the send use the same
        // reference even if endSession, which is synchronized while this method is not, clears the
        // field in between.
        Tracker tracker = this.tracker;
        if (tracker == null) {
            return;
        }

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        // The entry name goes into the event category and the label built below into the event
        // action.
        hitBuilder.set("&ec", event.getName());

        // Zero parameters give no label, one gives its bare value, and more give "name: value"
        // pairs joined by "; ", so a=1 and b=2 become "a: 1; b: 2".
        String labelValue = null;
        List<TrackingParam> params = event.getParams();
        if (params.size() == 0) {
            // no parameters, no label
        } else if (params.size() == 1) {
            labelValue = params.get(0).getValue();
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                TrackingParam param = params.get(i);
                if (i > 0) {
                    builder.append("; ");
                }

                builder.append(param.getName());
                builder.append(": ");
                builder.append(param.getValue());
            }

            labelValue = builder.toString().trim();
        }

        // A null or empty label, including a null single value, is replaced by one space so the
        // action field is never empty.
        if (labelValue == null || labelValue.length() == 0) {
            labelValue = " ";
        }

        hitBuilder.set("&ea", labelValue);

        tracker.send(hitBuilder.build());
    }

    @Override
    public void trackScreen(TrackingEntry screen) {
        Tracker tracker = this.tracker;
        if (tracker == null) {
            return;
        }

        // The first parameter named "title" with a non-empty value wins; null or empty titles are
        // skipped and the search goes on, falling back to the entry name.
        String screenName = null;

        // prefer the value of a parameter named "title"
        for (TrackingParam param : screen.getParams()) {
            if ("title".equals(param.getName())) {
                String title = param.getValue();
                if (title != null && title.length() > 0) {
                    screenName = title;
                    break;
                }
            }
        }

        if (screenName == null) {
            screenName = screen.getName();
        }

        // The screen name is set on the tracker itself, so it stays on it for later hits until it
        // is set again.
        tracker.set("&cd", screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
