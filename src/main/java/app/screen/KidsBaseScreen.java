package app.screen;

import app.tracking.TrackingArea;

import screen.BackDispatcher;

/**
 * The base of screens that also appear in the children's mode: they may name the tracking area
 * they belong to and may bring their own toolbar.
 */
public class KidsBaseScreen extends BackDispatcher {

    /**
     * Set by screens that keep their fields and view between view creations.
     */
    public boolean persistent;
    /**
     * Set at construction by children's-mode screens that, like {@link #toolbarEnabled}, bring
     * their own toolbar.
     */
    public boolean screenFlag;

    /**
     * The tracking area of the screen; null when it belongs to none.
     */
    public TrackingArea getTrackingArea() {
        return null;
    }
}
