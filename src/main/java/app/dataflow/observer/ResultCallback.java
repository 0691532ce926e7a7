package app.dataflow.observer;

/**
 * Receives the result of a screen, delivered under a request key.
 */
public interface ResultCallback extends ResultListener {
}
