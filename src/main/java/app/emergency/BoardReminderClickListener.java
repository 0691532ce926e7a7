/*
 * Opens the reminder fragment's choice dialog for the boarding reminder, listing the minute
 * options of a string array resource under the boarding title.
 */
package app.emergency;

import android.view.View;

import app.activity.DialogClickAction;
import app.push.subscriptions.ReminderSettingsFragment;

import de.talnolor.common.R;

/**
 * Opens the choice of the boarding reminder time.
 */
public final class BoardReminderClickListener implements View.OnClickListener {
    public final ReminderSettingsFragment fragment;

    public BoardReminderClickListener(ReminderSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A DialogClickAction bound to the same fragment is passed as the dialog's click handling.
        fragment.showReminderDialog(R.array.haf_push_reminder_time_board_minutes, R.string.haf_push_reminder_board,
                new DialogClickAction(fragment));
    }
}
