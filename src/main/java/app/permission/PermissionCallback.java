/*
 * Receives the final map of permission names to granted flags when a request flow ends.
 */
package app.permission;

public interface PermissionCallback {
    void onResult(PermissionResultMap permissionCheckResultMap);
}
