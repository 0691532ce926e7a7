package app.http;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.Args;

@Deprecated
public class ConnectionParams {

    // Uses the connection manager timeout if set, otherwise the general connection timeout.
    public static long getConnectionTimeout(HttpParams params) {
        Args.notNull(params, "HTTP parameters");
        // The stored value must be a Long or this cast throws; null means unset, so the fallback
        // applies.
        Long timeout = (Long) params.getParameter("http.conn-manager.timeout");
        return timeout != null ? timeout : HttpConnectionParams.getConnectionTimeout(params);
    }
}
