/*
 * Runs one permission request flow: it checks the checker's permissions, may show a rationale,
 * asks the host for the missing ones, and hands a result map to the callback. checkAndRequest is
 * the entry point. A rationale handler calls back onRationaleAnswer, and the host calls
 * onPermissionCheckResult, which acts only on this checker's request code. The requester registers
 * with the host just before a request and unregisters when its matching result arrives.
 */
package app.permission;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionRequester implements PermissionResultListener {
    public PermissionHost host;
    public PermissionChecker checker;
    public RationaleHandler rationale;
    public PermissionCallback callback;

    public PermissionRequester(@NonNull PermissionHost host, @NonNull PermissionChecker checker, @Nullable RationaleHandler rationale, @Nullable PermissionCallback callback) {
        this.host = host;
        this.checker = checker;
        this.rationale = rationale;
        this.callback = callback;
    }

    /**
     * Builds a result without asking the system: when granted, every managed permission maps to
     * true; otherwise the map is empty, and allGranted on an empty map is false.
     */
    public final void deliverResult(boolean granted) {
        PermissionResultMap permissionResultMap;
        if (granted) {
            String[] managedPermissions = this.checker.getManagedPermissions();
            permissionResultMap = new PermissionResultMap(managedPermissions.length);
            for (String permission : managedPermissions) {
                permissionResultMap.put(permission, Boolean.TRUE);
            }
        } else {
            permissionResultMap = new PermissionResultMap(0);
        }
        PermissionCallback permissionCallback = this.callback;
        if (permissionCallback != null) {
            permissionCallback.onResult(permissionResultMap);
        }
    }

    public final void requestMissingPermissions() {
        // Missing permissions keep the order of getManagedPermissions rather than the map's
        // iteration order.
        ArrayList arrayList = new ArrayList();
        PermissionResultMap checkManagedPermissions = this.checker.checkManagedPermissions();
        for (String permission : this.checker.getManagedPermissions()) {
            if (!checkManagedPermissions.isGranted(permission)) {
                arrayList.add(permission);
            }
        }
        if (!arrayList.isEmpty()) {
            // The listener is registered before the request goes out, so it is in place when the
            // host delivers the result. The request code keeps only the low 8 bits of the array's
            // hash, so it always lies between 0 and 255.
            this.host.addPermissionCheckListener(this);
            // the request code is derived from the managed permission set
            this.host.requestPermissionsCompat((String[]) arrayList.toArray(new String[0]), Arrays.hashCode(this.checker.getManagedPermissions()) & 0xff);
            return;
        }
        // Nothing is missing, so the callback gets an all-true map without any system prompt; a
        // checker with no permissions gets an empty map here.
        deliverResult(true);
    }

    public void checkAndRequest() {
        PermissionResultMap checkManagedPermissions = this.checker.checkManagedPermissions();
        // allGranted is false for an empty map, so a checker that manages nothing never takes this
        // shortcut.
        if (checkManagedPermissions.allGranted()) {
            PermissionCallback permissionCallback = this.callback;
            if (permissionCallback != null) {
                permissionCallback.onResult(checkManagedPermissions);
                return;
            }
            return;
        }
        RationaleHandler rationaleHandler = this.rationale;
        // With no handler, or when the handler reports no rationale is due, the request goes out
        // at once. Otherwise the handler takes over and must call onRationaleAnswer for the flow
        // to continue.
        if (rationaleHandler == null || !rationaleHandler.shouldShowRationale(checkManagedPermissions)) {
            requestMissingPermissions();
        } else {
            this.rationale.showRationale(checkManagedPermissions, this);
        }
    }

    @Override
    public void onPermissionCheckResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other code are ignored and the listener stays registered, so other
        // requesters on the same host are not affected.
        if (requestCode == (Arrays.hashCode(this.checker.getManagedPermissions()) & 0xff)) {
            this.host.removePermissionCheckListener(this);
            PermissionResultMap permissionResultMap = new PermissionResultMap(permissions.length);
            for (int index = 0; index < permissions.length; index++) {
                // A grant result of 0 (PackageManager.PERMISSION_GRANTED) maps to true and
                // anything else to false. Only the permissions in this request appear, so
                // permissions granted beforehand are missing from the map.
                permissionResultMap.put(permissions[index], Boolean.valueOf(grantResults[index] == 0));
            }
            PermissionCallback permissionCallback = this.callback;
            if (permissionCallback != null) {
                permissionCallback.onResult(permissionResultMap);
            }
        }
    }

    /**
     * true goes on to request the missing permissions; false ends the flow with an empty result
     * map.
     */
    public void onRationaleAnswer(boolean accepted) {
        if (accepted) {
            requestMissingPermissions();
        } else {
            deliverResult(false);
        }
    }
}
