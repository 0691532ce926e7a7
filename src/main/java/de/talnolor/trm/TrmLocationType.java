package de.talnolor.trm;

/**
 * What the location of a promotion request is.
 */
public enum TrmLocationType {
    NONE, CURRENT_POSITION, STATION, DESTINATION
}
