package app.tracking;

import de.talnolor.tracking.Webbug;

/**
 * Tracks the events of a screen under its screen name.
 */
public class TrackingHelper {

    public final String screenName;

    public TrackingHelper(String screenName) {
        this.screenName = screenName;
    }

    public void trackEvent(String event) {
        Webbug.trackEvent(screenName + "-" + event);
    }
}
