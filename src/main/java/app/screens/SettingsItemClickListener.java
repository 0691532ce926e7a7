/*
 * Callback for one settings item. On refresh, it posts an ArgsActionRunner carrying the fragment,
 * the item and its button to AppUtils.runOnUiThread, so the work is handed off rather than done on
 * the calling thread.
 */
package app.screens;

import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.AppUtils;

import app.actions2.ArgsActionRunner;

import java.util.Objects;

public final class SettingsItemClickListener implements SettingsFragment.SettingsItem.Callback {

    public final SettingsFragment fragment;
    public final SettingsFragment.SettingsItem item;
    public final SettingsButton button;

    public final void refresh() {
        SettingsFragment settingsFragment = this.fragment;
        SettingsFragment.SettingsItem settingsItem = this.item;
        SettingsButton settingsButton = this.button;
        // Fails with NullPointerException when the listener was built without a fragment.
        Objects.requireNonNull(settingsFragment);
        AppUtils.runOnUiThread(new ArgsActionRunner(settingsFragment, settingsItem, settingsButton));
    }

    public SettingsItemClickListener(SettingsFragment settingsFragment, SettingsFragment.SettingsItem settingsItem, SettingsButton settingsButton) {
        this.fragment = settingsFragment;
        this.item = settingsItem;
        this.button = settingsButton;
    }
}
