/*
 * Contract for the object that issues a permission request under a request code and lets listeners
 * register and unregister to receive the results.
 */
package app.permission;

import androidx.annotation.NonNull;

public interface PermissionHost
{
    void addPermissionCheckListener(final PermissionResultListener listener);
    
    void removePermissionCheckListener(final PermissionResultListener listener);
    
    void requestPermissionsCompat(@NonNull final String[] permissions, final int requestCode);
}
