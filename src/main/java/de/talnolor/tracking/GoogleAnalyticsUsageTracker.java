package de.talnolor.tracking;

import android.content.Context;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

import java.util.List;

import app.util.e_2;

import y1.c_2;
import y1.d_2;
import y1.g_2;
import y1.h_2;

public class GoogleAnalyticsUsageTracker implements UsageTracker {

    public Context context;
    public String propertyId;

    // Set on startSession, unset on endSession
    public h_2 tracker;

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
        c_2 analytics = c_2.a(context);
        analytics.b(false);
        e_2 serviceManager = analytics.d.e();
        serviceManager.w0();

        // set the local dispatch period to 30 seconds
        serviceManager.o("setLocalDispatchPeriod (sec)", 30);
        serviceManager.H().b(new n2.c_2(serviceManager, 30));

        h_2 newTracker;
        synchronized (analytics) {
            newTracker = new h_2(analytics.d, propertyId);
            newTracker.s0();
        }
        tracker = newTracker;

        tracker.y0(true);

        // anonymize ip address
        tracker.A0("&aip", "1");

        tracker.x0(false);
    }

    @Override
    public synchronized void endSession() {
        c_2 analytics = c_2.a(context);

        e_2 serviceManager = analytics.d.e();

        serviceManager.z0();
        analytics.b(true);
        tracker = null;
    }

    @Override
    public void trackEvent(TrackingEntry event) {
        // Read once into a local because this method is not synchronized. An endSession nulling
        // the field cannot hit between the check and the use.
        h_2 tracker = this.tracker;
        if (tracker == null) {
            return;
        }

        d_2 hitBuilder = new d_2();

        hitBuilder.b("&ec", event.getName());

        String labelValue = null;
        List<TrackingParam> params = event.getParams();
        // Label rules: one parameter gives its value alone. Several give "name: value" pairs, e.g.
        // "from: A; to: B".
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

        if (labelValue == null || labelValue.length() == 0) {
            // An empty or null label becomes a single space, so "&ea" is always sent non-empty.
            labelValue = " ";
        }

        hitBuilder.b("&ea", labelValue);

        tracker.z0(hitBuilder.a());
    }

    @Override
    public void trackScreen(TrackingEntry screen) {
        if (tracker == null) {
            return;
        }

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

        tracker.A0("&cd", screenName);
        tracker.z0(new g_2().a());
    }
}
