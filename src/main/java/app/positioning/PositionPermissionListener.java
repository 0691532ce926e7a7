package app.positioning;

import app.permission.PermissionCallback;
import app.permission.PermissionResultMap;
import de.talnolor.utils.CurrentPositionResolver;

/**
 * Result of the location permission request of a current position lookup: with permission a new
 * position is requested, otherwise the lookup is cancelled.
 */
public final class PositionPermissionListener implements PermissionCallback {
    public final CurrentPositionResolver resolver;

    public PositionPermissionListener(CurrentPositionResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onResult(PermissionResultMap result) {
        if (result != null && !result.isEmpty() && (result.isGranted("android.permission.ACCESS_FINE_LOCATION")
                || result.isGranted("android.permission.ACCESS_COARSE_LOCATION"))) {
            resolver.requestPosition();
        } else {
            resolver.cancel();
        }
    }
}
