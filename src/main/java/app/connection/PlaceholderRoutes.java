/*
 * Builds one fixed host and one route to it at class load time and exposes both as shared
 * constants.
 */
package app.connection;

import org.apache.http.HttpHost;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.RouteInfo;

@Deprecated
public class PlaceholderRoutes
{
    public static final HttpHost placeholderHost;
    public static final HttpRoute placeholderRoute;
    
    static {
        placeholderHost = new HttpHost("127.0.0.255", 0, "no-host");
        // The route has no local address and no proxies, is not secure, and is neither tunnelled
        // nor layered.
        placeholderRoute = new HttpRoute(PlaceholderRoutes.placeholderHost, null, new HttpHost[0], false, RouteInfo.TunnelType.PLAIN, RouteInfo.LayerType.PLAIN);
    }
}
