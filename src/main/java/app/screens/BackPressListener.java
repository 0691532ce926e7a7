package app.screens;

import app.permission.PermissionCallback;
import app.permission.PermissionResultMap;

public final class BackPressListener implements PermissionCallback {

    public final PermissionFragment fragment;

    @Override
    public final void onResult(PermissionResultMap permissionResultMap) {
        // Any denied permission counts as a refusal and leaves the screen as back would.
        if (permissionResultMap.allGranted()) {
            PermissionFragment screen = this.fragment;
            int i = PermissionFragment.NO_FLAGS;
            screen.onPermissionsGranted();
        } else {
            this.fragment.handleBackAction();
        }
    }

    public BackPressListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }
}
