package app.http;

import n6.c_2;
import n6.d_2;

@Deprecated
public class ConnectionParams {

    // Uses the connection manager timeout if set, otherwise the general connection timeout.
    public static long getConnectionTimeout(d_2 params) {
        s.a_2.v(params, "HTTP parameters");
        // The stored value must be a Long or this cast throws; null means unset, so the fallback
        // applies.
        Long timeout = (Long) params.d("http.conn-manager.timeout");
        return timeout != null ? timeout : c_2.a(params);
    }
}
