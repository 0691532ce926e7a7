/*
 * Looks up a per-route connection limit in a concurrent map and falls back to one default limit
 * for any route that has no entry there.
 */
package app.connection;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.util.Args;

@Deprecated
public final class MaxPerRouteMap implements MaxPerRouteProvider
{
    public final ConcurrentHashMap<HttpRoute, Integer> limits;
    public volatile int defaultMax;
    
    /**
     * Args.positive throws for a default of zero or below, so only a positive default is ever
     * stored; the map starts empty, so every route gets the default until entries are added to
     * limits.
     */
    public MaxPerRouteMap(final int defaultMax) {
        this.limits = new ConcurrentHashMap<HttpRoute, Integer>();
        Args.positive(defaultMax, "Defautl max per route");
        this.defaultMax = defaultMax;
    }
    
    @Override
    public int maxPerRoute(final HttpRoute route) {
        Args.notNull(route, "HTTP route");
        final Integer max = this.limits.get(route);
        // A route mapped to a value returns that value even when the default differs; for example,
        // with the default 4 and one route mapped to 10, that route gets 10 and all others get 4.
        return (max != null) ? max : this.defaultMax;
    }
    
    @Override
    public String toString() {
        return this.limits.toString();
    }
}
