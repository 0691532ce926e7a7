package navigation;

/**
 * Gets route progress and events; dispatchEvent posts each call onto the UI thread.
 */
public interface RouteListener {

    void onProgress(int elapsedTimeBuffer, int currentDistance);

    boolean onEvent(NavigationEvent event);

    /**
     * The same as {@link #onEvent(NavigationEvent)}, for callers that do not use the result.
     */
    default void onNavigationEvent(NavigationEvent event) {
        onEvent(event);
    }
}
