/*
 * Routes the result of a permission request back to a location search screen. The screen continues
 * when every permission was granted and otherwise backs out.
 */
package app.screens;

import app.permission.PermissionCallback;
import app.permission.PermissionResultMap;

public final class BackPressListener implements PermissionCallback {

    public final LocationSearchScreen fragment;

    @Override
    public final void onResult(PermissionResultMap permissionResultMap) {
        if (permissionResultMap.allGranted()) {
            LocationSearchScreen screen = this.fragment;
            screen.onPermissionsGranted();
        } else {
            // If not every permission was granted, the screen is left instead of continuing.
            this.fragment.handleBackAction();
        }
    }

    public BackPressListener(LocationSearchScreen fragment) {
        this.fragment = fragment;
    }
}
