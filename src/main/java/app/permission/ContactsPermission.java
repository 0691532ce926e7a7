/*
 * Checks the contacts read permission for a context, both as a yes/no answer and as a one-entry
 * map, and names it as the only permission managed.
 */
package app.permission;

import android.content.Context;

import de.talnolor.utils.AppUtils;

public class ContactsPermission implements PermissionChecker
{
    public final Context context;
    public final String[] managedPermissions;
    
    public ContactsPermission(final Context context) {
        // This same array is what getManagedPermissions returns, and it feeds the requester's
        // request code.
        this.managedPermissions = new String[] { "android.permission.READ_CONTACTS" };
        this.context = context;
    }
    
    @Override
    public boolean areAllPermissionsGranted() {
        return AppUtils.hasPermission(this.context, "android.permission.READ_CONTACTS");
    }
    
    @Override
    public PermissionResultMap checkManagedPermissions() {
        // The permission is queried once and that value goes into the map, so the map always has
        // exactly one entry.
        final boolean hasPermission = AppUtils.hasPermission(this.context, "android.permission.READ_CONTACTS");
        final PermissionResultMap permissionResultMap = new PermissionResultMap(1);
        permissionResultMap.put("android.permission.READ_CONTACTS", hasPermission);
        return permissionResultMap;
    }
    
    @Override
    public String[] getManagedPermissions() {
        return this.managedPermissions;
    }
}
