package navigation;

/**
 * Gets route progress and events; dispatchEvent posts each call onto the UI thread.
 */
public interface RouteListener {

    void onProgress(int elapsedTimeBuffer, int currentDistance);

    boolean onEvent(NavigationEvent event);
}
