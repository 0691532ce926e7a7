package navstart;

import navigation.NavigationManager;

/**
 * Starts the given navigation manager with a connection (see the dispatch task that initializes
 * the manager with it).
 */
public class NavigationStarter {
    public final NavigationManager navigationManager;

    public NavigationStarter(NavigationManager navigationManager) {
        this.navigationManager = navigationManager;
    }
}
