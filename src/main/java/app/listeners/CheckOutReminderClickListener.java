/*
 * A click listener that opens the reminder-time dialog for check-out reminders in the reminder
 * settings fragment.
 */
package app.listeners;

import android.view.View;

import app.beltetro.DialogClickListener;
import app.push.subscriptions.ReminderSettingsFragment;

import de.talnolor.common.R;

/**
 * Opens the choice of the check-out reminder time.
 */
public final class CheckOutReminderClickListener implements View.OnClickListener {
    public final ReminderSettingsFragment fragment;

    public CheckOutReminderClickListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The choices come from the check-out minutes array. The chosen entry goes to a
        // DialogClickListener bound to the same fragment.
        fragment.showReminderDialog(R.array.haf_push_reminder_time_check_out_minutes, R.string.haf_push_reminder_check_out,
                new DialogClickListener(fragment));
    }
}
