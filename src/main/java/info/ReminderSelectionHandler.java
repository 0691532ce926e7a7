/*
 * Turns the index chosen in the dialog into minutes from a resource array and writes them to the
 * fragment's view model, both to leaveReminder and to the current settings.
 */
package info;

import android.content.DialogInterface;

import app.push.data.ReminderSettings;
import app.push.subscriptions.ReminderSettingsFragment;

/**
 * Takes the chosen "before getting off" reminder minutes of the reminder settings.
 */
public class ReminderSelectionHandler implements DialogInterface.OnClickListener {

    public final ReminderSettingsFragment fragment;

    public ReminderSelectionHandler(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the minutes array, so index 2 picks the third value; it has to lie inside
        // the array.
        int minutes = fragment.getResources().getIntArray(de.talnolor.common.R.array.haf_push_reminder_time_leave_minutes)[which];
        fragment.viewModel.leaveReminder.setValue(minutes);
        ReminderSettings settings = fragment.viewModel.settings.getValue();
        if (settings != null) {
            // Zero or fewer minutes switch the leave reminder off; when settings is null, only
            // leaveReminder changes.
            settings.leaveEnabled = minutes > 0;
            settings.leaveMinutes = minutes;
        }
    }
}
