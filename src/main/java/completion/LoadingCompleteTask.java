package completion;

import navigation.NavigationEvent;
import navigation.NavigationManager;

/**
 * Runs on the UI thread once the route of a manager is loaded: tells the load callback and the
 * route listeners.
 */
public final class LoadingCompleteTask implements Runnable {
    public final NavigationManager manager;

    public LoadingCompleteTask(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.callback != null) {
            manager.callback.onSuccess();
        }
        manager.dispatchEvent(NavigationEvent.ROUTE_INITIALIZED);
    }
}
