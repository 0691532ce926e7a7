/*
 * Contract for a fixed set of permissions: list them, check each one, or ask whether all are
 * granted.
 */
package app.permission;

public interface PermissionChecker
{
    boolean areAllPermissionsGranted();
    
    PermissionResultMap checkManagedPermissions();
    
    String[] getManagedPermissions();
}
