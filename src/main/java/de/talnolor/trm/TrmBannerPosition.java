package de.talnolor.trm;

/**
 * Where a promotion banner may appear: top or bottom of a screen, or as a popup. The prefix
 * names the screen kind.
 */
public enum TrmBannerPosition {
    MAIN_TOP, MAIN_BOTTOM, MAIN_POP,
    LOCATION_TOP, LOCATION_BOTTOM, LOCATION_POP,
    CONNECTION_TOP, CONNECTION_BOTTOM, CONNECTION_POP
}
