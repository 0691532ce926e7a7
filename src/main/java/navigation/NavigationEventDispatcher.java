package navigation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the route listeners that navigation events are sent to.
 */
public abstract class NavigationEventDispatcher {
    /**
     * Copy-on-write, so iteration is unaffected by concurrent changes. The lock also makes
     * contains-then-add in addListener atomic.
     */
    public final List<RouteListener> listeners = new CopyOnWriteArrayList<>();
}
