/*
 * Contract for deciding whether to explain a permission request, and for showing that explanation
 * before the requester continues.
 */
package app.permission;

public interface RationaleHandler
{
    boolean shouldShowRationale(final PermissionResultMap permissionResultMap);
    
    void showRationale(final PermissionResultMap permissionResultMap, final PermissionRequester requester);
}
