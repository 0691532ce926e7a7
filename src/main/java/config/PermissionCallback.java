package config;

import app.screens.SettingsFragment;

import de.talnolor.utils.AppUtils;

import permissions.PermissionItem;

/**
 * A permission entry of the settings was clicked: opens the app's system permission settings.
 */
public class PermissionCallback {

    public final SettingsFragment fragment;

    public PermissionCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onPermissionClicked(PermissionItem item) {
        fragment.trackButtonPressed("permissions");
        AppUtils.openSystemPermissionSettingsForApp(fragment.requireContext());
    }
}
