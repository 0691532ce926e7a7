/*
 * Reports which of the fine and coarse location permissions the app holds. Each check asks the
 * stored context again and caches nothing. areAllPermissionsGranted builds the full result map and
 * leaves the verdict to that map's allGranted.
 */
package de.talnolor.app.permission;

import android.content.Context;

import app.permission.PermissionChecker;
import app.permission.PermissionResultMap;
import de.talnolor.utils.AppUtils;

/**
 * Checker for the location permissions (fine and coarse).
 */
public class LocationPermissionChecker implements PermissionChecker {
    public final Context context;
    public final String[] managedPermissions = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
    };

    public LocationPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean areAllPermissionsGranted() {
        return checkManagedPermissions().allGranted();
    }

    @Override
    public PermissionResultMap checkManagedPermissions() {
        // Sized for the permissions that this checker manages.
        PermissionResultMap result = new PermissionResultMap(managedPermissions.length);
        // The permissions are checked in array order, fine first and then coarse.
        for (String permission : managedPermissions) {
            result.put(permission, AppUtils.hasPermission(context, permission));
        }
        return result;
    }

    @Override
    public String[] getManagedPermissions() {
        // Returns the field's array itself, not a copy, so writing into it changes what later
        // checks cover.
        return managedPermissions;
    }
}
