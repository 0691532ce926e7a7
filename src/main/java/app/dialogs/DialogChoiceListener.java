/*
 * Handles the pick from a list dialog for one of two screens. The screen is kept as an Object and
 * its kind as a number, so one listener class serves both. The index of the picked row selects
 * minutes from an array.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.push.data.ReminderSettings;
import app.push.subscriptions.PushSubscribeScreen;
import app.push.subscriptions.ReminderSettingsFragment;

/**
 * Takes a choice from a list dialog, chosen by constructor: 0 the lead time of a push alarm,
 * 1 the change reminder minutes of the reminder settings.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    /**
     * 0 for a PushSubscribeScreen target, 1 for a ReminderSettingsFragment. The constructors keep
     * kind and target matched, and the casts in onClick rely on that.
     */
    public final int kind;
    public final Object target;

    public DialogChoiceListener(PushSubscribeScreen screen) {
        this.kind = 0;
        this.target = screen;
    }

    public DialogChoiceListener(ReminderSettingsFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            PushSubscribeScreen screen = (PushSubscribeScreen) target;
            // which must lie within leadTimeMinutes, so the dialog rows must match that array.
            // postValue delivers the value later on the main thread.
            screen.viewModel.leadTime.postValue(screen.leadTimeMinutes[which]);
            dialog.dismiss();
        } else {
            ReminderSettingsFragment fragment = (ReminderSettingsFragment) target;
            int minutes = fragment.getResources().getIntArray(de.talnolor.common.R.array.haf_push_reminder_time_change_minutes)[which];
            fragment.viewModel.changeReminder.setValue(minutes);
            ReminderSettings settings = fragment.viewModel.settings.getValue();
            if (settings != null) {
                // A pick of 0 minutes turns the change reminder off. The settings object is
                // changed in place, and no new value is set on its live data.
                settings.changeEnabled = minutes > 0;
                settings.changeMinutes = minutes;
            }
        }
    }
}
