/*
 * Checks the calendar read permission for a context, either as a yes/no answer or as a map with
 * one entry, and reports it as the only permission it manages.
 */
package app.permission;

import android.content.Context;

import de.talnolor.utils.AppUtils;

public class CalendarPermission implements PermissionChecker
{
    public final Context context;
    public final String[] managedPermissions;
    
    public CalendarPermission(final Context context) {
        // getManagedPermissions returns this same array, which PermissionRequester hashes to form
        // its request code.
        this.managedPermissions = new String[] { "android.permission.READ_CALENDAR" };
        this.context = context;
    }
    
    @Override
    public boolean areAllPermissionsGranted() {
        return AppUtils.hasPermission(this.context, "android.permission.READ_CALENDAR");
    }
    
    @Override
    public PermissionResultMap checkManagedPermissions() {
        // The map always holds exactly this one key, so allGranted on it equals the single check.
        final PermissionResultMap permissionResultMap = new PermissionResultMap(1);
        permissionResultMap.put("android.permission.READ_CALENDAR", AppUtils.hasPermission(this.context, "android.permission.READ_CALENDAR"));
        return permissionResultMap;
    }
    
    @Override
    public String[] getManagedPermissions() {
        return this.managedPermissions;
    }
}
