package de.talnolor.utils;

import app.data.Connection;

import de.talnolor.data.TrackedJourney;
import de.talnolor.tracking.Webbug;

/**
 * The tracking events of subscriptions, reminders, news and tabs.
 */
public final class TrackingUtils {

    private TrackingUtils() {
    }

    /**
     * The name of a subscription action: 1 changed, 2 created, 4 deleted.
     */
    public static String actionName(int action) {
        switch (action) {
            case 1:
                return "changed";
            case 2:
                return "created";
            case 4:
                return "deleted";
            default:
                return String.valueOf(action);
        }
    }

    public static void trackPushEvent(int action, TrackedJourney journey) {
        Webbug.trackEvent("pushalarm-" + actionName(action),
                new Webbug.Param("type", journey != null ? journey.getClass().getSimpleName() : "none"));
    }

    public static void trackReminderEvent(int action, Connection connection) {
        Webbug.trackEvent("reminder-" + actionName(action));
    }

    public static void trackNewsEvent(int action) {
        Webbug.trackEvent("newsalarm-" + actionName(action));
    }

    /**
     * The tracking value of a tab: its tag in lower case with dashes.
     */
    public static String getTrackingParamForTab(String tab) {
        return tab == null ? "" : tab.toLowerCase(java.util.Locale.ROOT).replace('_', '-');
    }
}
