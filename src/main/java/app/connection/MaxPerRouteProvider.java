/*
 * Contract for reporting how many connections may be open to a given HTTP route.
 */
package app.connection;

import org.apache.http.conn.routing.HttpRoute;

@Deprecated
public interface MaxPerRouteProvider
{
    int maxPerRoute(final HttpRoute route);
}
