package de.rendavia.mticket.common;

/**
 * Callback to give a long value when it was received
 */
public interface LongValueCallback {
    /**
     * Declaring the parameter final does not bind implementations.
     */
    void onValueReceived(final long value);
}
