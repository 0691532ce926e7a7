/*
 * Reacts to a permission request for a location search screen. The screen continues only when
 * every permission was granted, and unlike BackPressListener, a denial leaves the screen as it is.
 */
package app.screens;

import java.util.Objects;

import app.permission.PermissionCallback;
import app.permission.PermissionResultMap;

public final class PermissionResultListener implements PermissionCallback {

    public final LocationSearchScreen fragment;

    @Override
    public final void onResult(PermissionResultMap permissionResultMap) {
        LocationSearchScreen screen = this.fragment;
        Objects.requireNonNull(screen);
        if (permissionResultMap.allGranted()) {
            screen.onPermissionsGranted();
        }
    }

    public PermissionResultListener(LocationSearchScreen fragment) {
        this.fragment = fragment;
    }
}
