package actions;

import guidance.GuidedNavigationManager;
import navigation.NavigationEvent;

/**
 * Posted when a navigation is resumed but no section of the route lies ahead any more: the
 * destination has been reached.
 */
public final class NoCurrentSectionTask implements Runnable {
    public final GuidedNavigationManager manager;

    public NoCurrentSectionTask(GuidedNavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.dispatchEvent(NavigationEvent.DESTINATION_REACHED);
    }
}
