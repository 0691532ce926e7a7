/*
 * Checks reading and writing external storage together with the camera as a single set, which
 * counts as granted only when all three are granted.
 */
package app.permission;

import android.content.Context;

import de.talnolor.utils.AppUtils;

public class StoragePermissions implements PermissionChecker
{
    public final Context context;
    public final String[] managedPermissions;
    
    public StoragePermissions(final Context context) {
        // These three names are also what PermissionRequester hashes for its request code, so a
        // change here changes that code.
        this.managedPermissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA" };
        this.context = context;
    }
    
    @Override
    public boolean areAllPermissionsGranted() {
        return this.checkManagedPermissions().allGranted();
    }
    
    @Override
    public PermissionResultMap checkManagedPermissions() {
        // Each call builds a new map, one entry per permission in array order, from the current
        // state.
        final PermissionResultMap map = new PermissionResultMap(this.managedPermissions.length);
        final String[] managedPermissions = this.managedPermissions;
        for (int length = managedPermissions.length, i = 0; i < length; ++i) {
            final String key = managedPermissions[i];
            map.put(key, AppUtils.hasPermission(this.context, key));
        }
        return map;
    }
    
    @Override
    public String[] getManagedPermissions() {
        return this.managedPermissions;
    }
}
