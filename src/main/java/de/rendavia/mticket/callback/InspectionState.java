package de.rendavia.mticket.callback;

/**
 * State of a ticket inspection detected near the device.
 */
public enum InspectionState {
    STARTED,
    IN_PROGRESS
}
