package activity;

import navigation.NavigationEvent;
import navigation.NavigationManager;
import navigation.RouteListener;

/**
 * Tells all route listeners of a manager that its navigation stopped.
 */
public final class NavigationStoppedTask implements Runnable {
    public final NavigationManager manager;

    public NavigationStoppedTask(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (RouteListener listener : manager.listeners) {
            listener.onEvent(NavigationEvent.NAVIGATION_STOPPED);
        }
    }
}
