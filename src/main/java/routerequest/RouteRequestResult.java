package routerequest;

import androidx.annotation.Nullable;

/**
 * Tells a request screen that its request changed: which result tab to show (null for the
 * current one) and, if hasVisibility is set, whether the request input is to be shown.
 */
public class RouteRequestResult {
    @Nullable
    public final Integer requestId;
    public final boolean hasVisibility;
    public final boolean visible;

    public RouteRequestResult(@Nullable Integer requestId) {
        this(requestId, false, false);
    }

    public RouteRequestResult(@Nullable Integer requestId, boolean hasVisibility, boolean visible) {
        this.requestId = requestId;
        this.hasVisibility = hasVisibility;
        this.visible = visible;
    }
}
