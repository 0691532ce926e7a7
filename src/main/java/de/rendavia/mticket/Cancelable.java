package de.rendavia.mticket;

/**
 * Something running that can be stopped, and asked whether it was.
 */
public interface Cancelable {

    void cancel();

    boolean isCancelled();
}
