/*
 * Wraps one call as a Runnable: when run, it passes NAVIGATION_STARTED to the single listener it
 * was built with.
 */
package events;

import navigation.NavigationEvent;
import navigation.RouteListener;

/**
 * Tells one route listener that the navigation started.
 */
public final class NavigationStartedTask implements Runnable {
    public final RouteListener listener;

    public NavigationStartedTask(RouteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The same listener gets the event again on each run.
        listener.onEvent(NavigationEvent.NAVIGATION_STARTED);
    }
}
