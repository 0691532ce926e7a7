/*
 * Dialog click handler that keeps one target together with a kind fixed by the constructor that
 * built it. onClick switches on that kind to do one of five things: run a Runnable, go back in the
 * overview screen's navigation, store a chosen reminder time, confirm on the connection details
 * screen, or trigger the search panel's back action. Because each constructor takes one target
 * type, the cast in each branch always matches the kind.
 */
package app.activity;

import android.content.DialogInterface;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import app.connection.details.ConnectionDetailsScreen;

import app.alarm.AlarmSettings;
import app.overview.OverviewScreen;
import app.push.subscriptions.ReminderSettingsFragment;
import app.reminder.ReminderViewModel;
import app.screens.ConnectionSearchPanel;

public final class DialogClickAction implements DialogInterface.OnClickListener {
    /**
     * Kinds 0 to 3 come from the first four constructors; kind 4, ConnectionSearchPanel, is
     * handled by the default branch.
     */
    public final int kind;
    public final Object target;

    public DialogClickAction(Runnable target) {
        this.kind = 0;
        this.target = target;
    }

    public DialogClickAction(OverviewScreen.ExitHandler target) {
        this.kind = 1;
        this.target = target;
    }

    public DialogClickAction(ReminderSettingsFragment target) {
        this.kind = 2;
        this.target = target;
    }

    public DialogClickAction(ConnectionDetailsScreen target) {
        this.kind = 3;
        this.target = target;
    }

    public DialogClickAction(ConnectionSearchPanel target) {
        this.kind = 4;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ((Runnable) this.target).run();
                return;
            case 1:
                ((ScreenNavigation) ((OverviewScreen.ExitHandler) this.target).owner.getViewSwitcher()).goBack();
                return;
            case 2:
                ReminderSettingsFragment reminderSettingsFragment = (ReminderSettingsFragment) this.target;

                ReminderViewModel viewModel = reminderSettingsFragment.viewModel;

                // which is used as the position of the chosen list item and indexes this resource
                // array, so the dialog's items must line up with it; for example, which = 2
                // selects the third minutes entry.
                final int[] minutes = reminderSettingsFragment.getResources().getIntArray(R.array.haf_push_reminder_time_board_minutes);
                final int selectedMinutes = minutes[which];


                viewModel.reminderMinutes.setValue(selectedMinutes);

                AlarmSettings settings = viewModel.alarmSettings.getValue();
                // A value of 0 minutes turns the alarm off and any positive value turns it on. The
                // settings are read twice, and each read is null-checked on its own.
                if (settings != null) {
                    settings.enabled = selectedMinutes > 0;
                }
                AlarmSettings currentSettings = viewModel.alarmSettings.getValue();
                if (currentSettings != null) {
                    currentSettings.minutesBefore = selectedMinutes;
                }

                return;
            case 3:
                ConnectionDetailsScreen connectionDetailsScreen = (ConnectionDetailsScreen) this.target;
                // The dialog is closed before the screen's confirmation handler runs.
                dialog.dismiss();
                connectionDetailsScreen.onDialogConfirmed();
                return;
            default:
                ConnectionSearchPanel connectionSearchPanel = (ConnectionSearchPanel) this.target;
                connectionSearchPanel.handleBackAction();
                return;
        }
    }
}
