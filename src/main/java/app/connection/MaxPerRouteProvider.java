package app.connection;

import route.HttpRoute;

@Deprecated
public interface MaxPerRouteProvider
{
    /**
     * Returns the connection limit to apply to the given route.
     */
    int maxPerRoute(final HttpRoute route);
}
