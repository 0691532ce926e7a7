package app.connection;

import java.util.Collections;

import host.TargetHost;
import route.ConnectionRoute;
import route.HttpRoute;

@Deprecated
public class PlaceholderRoutes
{
    public static final TargetHost placeholderHost;
    public static final HttpRoute placeholderRoute;
    
    static {
        // Route built from these values: no proxy, empty hop list, plain tunnel and layer modes.
        placeholderHost = new TargetHost("127.0.0.255", 0, "no-host");
        placeholderRoute = new HttpRoute(PlaceholderRoutes.placeholderHost, null, Collections.emptyList(), false, ConnectionRoute.TunnelMode.PLAIN, ConnectionRoute.LayerMode.PLAIN);
    }
}
