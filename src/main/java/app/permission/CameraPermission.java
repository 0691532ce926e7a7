/*
 * Checks the camera permission for a context and reports it as a one-entry result map, a yes/no
 * answer, or the single managed permission.
 */
package app.permission;

import android.content.Context;

import de.talnolor.utils.AppUtils;

public class CameraPermission implements PermissionChecker
{
    public final Context context;
    public final String[] managedPermissions;
    
    public CameraPermission(final Context context) {
        // The returned array is this same instance, so its contents decide the request code
        // PermissionRequester uses.
        this.managedPermissions = new String[] { "android.permission.CAMERA" };
        this.context = context;
    }
    
    @Override
    public boolean areAllPermissionsGranted() {
        return AppUtils.hasPermission(this.context, "android.permission.CAMERA");
    }
    
    @Override
    public PermissionResultMap checkManagedPermissions() {
        // Each call queries the current state again instead of caching it, so a grant made since
        // the last call shows up at once.
        final PermissionResultMap permissionResultMap = new PermissionResultMap(1);
        permissionResultMap.put("android.permission.CAMERA", AppUtils.hasPermission(this.context, "android.permission.CAMERA"));
        return permissionResultMap;
    }
    
    @Override
    public String[] getManagedPermissions() {
        return this.managedPermissions;
    }
}
