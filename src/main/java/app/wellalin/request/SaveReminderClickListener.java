/*
 * Saves the reminder settings through the fragment's view model, then leaves the screen by asking
 * the fragment's navigation, cast to ScreenNavigation, to go back.
 */
package app.wellalin.request;

import android.view.View;

import app.push.subscriptions.ReminderSettingsFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Stores the reminder settings and closes the screen.
 */
public final class SaveReminderClickListener implements View.OnClickListener {
    public final ReminderSettingsFragment fragment;

    public SaveReminderClickListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Saving runs before going back, so the settings are stored before the screen is left.
        fragment.viewModel.saveSubscriptions();
        ((ScreenNavigation) fragment.getNavigation()).goBack();
    }
}
