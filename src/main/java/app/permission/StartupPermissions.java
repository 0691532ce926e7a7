/*
 * Checks a configurable list of permissions, read from app settings when the object is built, with
 * fine location and contacts passed as the default. The list stays fixed for the object's life,
 * while each check queries every permission again. An empty list never counts as all granted.
 */
package app.permission;

import android.content.Context;
import android.text.TextUtils;

import app.activity.AppFeatures;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;

public class StartupPermissions implements PermissionChecker
{
    public Context context;
    public final String[] managedPermissions;
    
    public StartupPermissions(final Context context) {
        this.context = context;
        // The setting key and the default string are both handed to the settings object; this
        // class only sees the resulting array.
        final String[] splitPermissions = AppFeatures.settings.getStringArray("CHECKED_PERMISSIONS_ON_APP_START", "android.permission.ACCESS_FINE_LOCATION:android.permission.READ_CONTACTS");
        final ArrayList<String> list = new ArrayList<String>(splitPermissions.length);
        for (final String s : splitPermissions) {
            // Null or empty entries are dropped, so no blank name is ever checked or requested.
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        this.managedPermissions = list.toArray(new String[list.size()]);
    }
    
    @Override
    public boolean areAllPermissionsGranted() {
        // With no managed permissions, the map is empty and this returns false even though nothing
        // is missing.
        return this.checkManagedPermissions().allGranted();
    }
    
    @Override
    public PermissionResultMap checkManagedPermissions() {
        final PermissionResultMap map = new PermissionResultMap(this.managedPermissions.length);
        final String[] managedPermissions = this.managedPermissions;
        // If the list names a permission twice, the map keeps one entry for it while the managed
        // array keeps both.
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
