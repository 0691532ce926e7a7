/*
 * Supplies one shared provider that allows two connections for every route, whatever route it is
 * given.
 */
package app.connection;

import org.apache.http.conn.routing.HttpRoute;

@Deprecated
public final class Defaults
{

    public static final MaxPerRouteProvider fixedTwo = new MaxPerRouteProvider() {
        @Override
        public int maxPerRoute(final HttpRoute route) {
            return 2;
        }
    };
}
