package de.talnolor.maps.manager;

/**
 * The flyouts of a map.
 */
public final class FlyoutManager {

    private FlyoutManager() {
    }

    /**
     * Whether a flyout is closed, open with its header, or expanded to its content.
     */
    public enum FlyoutState {
        CLOSED, OPENED, EXPANDED
    }
}
