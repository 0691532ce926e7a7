package de.rendavia.mticket.tracking;

/**
 * Counts the shop screens that are in the foreground and reports when the shop is closed.
 */
public final class ActivityTracker {

    private static int resumedCount;

    private ActivityTracker() {
    }

    public static synchronized void onResumed() {
        resumedCount++;
    }

    public static synchronized void onPaused() {
        if (resumedCount > 0) {
            resumedCount--;
        }
    }

    /**
     * A closed shop screen is reported to the tracker once no shop screen is in the foreground.
     */
    public static synchronized void onDestroyed() {
        if (resumedCount == 0) {
            Tracker.getInstance().trackEvent("lifecycle", "closed", null);
        }
    }
}
