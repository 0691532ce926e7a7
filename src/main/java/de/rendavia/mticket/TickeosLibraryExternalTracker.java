package de.rendavia.mticket;

/**
 * Hook of the host app that receives the shop's tracking events for one backend.
 */
public interface TickeosLibraryExternalTracker {

    /**
     * @param category event category, e.g. "button", "error"
     * @param action   the tracked text, already carrying the backend's event prefix
     * @param label    optional label, may be null
     */
    void trackEvent(String category, String action, String label);

    void trackPage(String pageName);
}
