/*
 * Checks the two external storage permissions, reading and writing, as one set; it counts as
 * granted only when both are granted.
 */
package app.permission;

import android.content.Context;

import de.talnolor.utils.AppUtils;

public class ExternalStoragePermission implements PermissionChecker
{
    public final Context context;
    public final String[] managedPermissions;
    
    public ExternalStoragePermission(final Context context) {
        this.managedPermissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
        this.context = context;
    }
    
    @Override
    public boolean areAllPermissionsGranted() {
        // Builds a new map on each call, so the answer reflects the state at that moment; both
        // entries must be true to get true.
        return this.checkManagedPermissions().allGranted();
    }
    
    @Override
    public PermissionResultMap checkManagedPermissions() {
        final PermissionResultMap permissionResultMap = new PermissionResultMap(2);
        // Entries are put in write-then-read order, the reverse of the managed array; this has no
        // effect on the result because the map is a HashMap.
        permissionResultMap.put("android.permission.WRITE_EXTERNAL_STORAGE", AppUtils.hasPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE"));
        permissionResultMap.put("android.permission.READ_EXTERNAL_STORAGE", AppUtils.hasPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE"));
        return permissionResultMap;
    }
    
    @Override
    public String[] getManagedPermissions() {
        return this.managedPermissions;
    }
}
