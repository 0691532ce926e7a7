/*
 * Adapts a WebViewActivity to PermissionHost. Added and removed listeners go into the activity's
 * permissionListeners collection, and permission requests go through ActivityCompat with the
 * activity as host, so results come back to that activity under the given request code.
 */
package app.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.permission.PermissionHost;
import app.permission.PermissionResultListener;

import de.talnolor.app.WebViewActivity;

public class PermissionRequestAdapter implements PermissionHost {

    public final WebViewActivity activity;

    public PermissionRequestAdapter(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addPermissionCheckListener(PermissionResultListener listener) {
        activity.permissionListeners.add(listener);
    }

    @Override
    public void removePermissionCheckListener(PermissionResultListener listener) {
        activity.permissionListeners.remove(listener);
    }

    @Override
    public void requestPermissionsCompat(@NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
