package observers;

/**
 * Receives the values of a live data it was registered for, without a lifecycle.
 */
public interface LiveDataObserver {
    void onDataChanged(Object data);
}
