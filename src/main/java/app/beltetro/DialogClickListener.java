/*
 * Routes dialog clicks to one of four actions chosen by the constructor: clearing the ticket
 * shop's back stack (0), posting the chosen reminder delay (1), saving a check-out reminder time
 * (2), or dismissing the dialog and running a Runnable (3). The target field holds the object that
 * the chosen branch casts to.
 */
package app.beltetro;

import android.content.DialogInterface;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

import app.push.data.ReminderSettings;
import app.push.subscriptions.PushSubscribeScreen;
import app.push.subscriptions.ReminderSettingsFragment;
import app.push.viewmodel.ReminderSettingsViewModel;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(TicketShopScreen screen) {
        this.kind = 0;
        this.target = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                TicketShopScreen shopScreen = (TicketShopScreen) this.target;
                ScreenNavigation screenNavigation = (ScreenNavigation) shopScreen.getViewSwitcher();
                screenNavigation.clearBackStack();
                return;
            case 1:
                PushSubscribeScreen subscribeScreen = (PushSubscribeScreen) this.target;
                // which is the tapped item's index, used directly on delayMinutes, so the dialog's
                // items must line up with that array.
                subscribeScreen.viewModel.selectedDelay.postValue(subscribeScreen.delayMinutes[which]);
                dialogInterface.dismiss();
                return;
            case 2:
                ReminderSettingsFragment settingsFragment = (ReminderSettingsFragment) this.target;
                ReminderSettingsViewModel viewModel = settingsFragment.viewModel;
                // The index picks from the check-out minutes resource array; 0 turns the check-out
                // reminder off, and any positive value turns it on, so an entry of 30 enables it
                // at 30 minutes.
                int minutesOption = settingsFragment.getResources().getIntArray(R.array.haf_push_reminder_time_check_out_minutes)[which];
                viewModel.checkOutMinutes.setValue(minutesOption);
                // The settings object is changed in place and not posted again, so settings
                // observers are not notified of this change; both fields are skipped when settings
                // holds null.
                ReminderSettings value = viewModel.settings.getValue();
                if (value != null) {
                    value.checkOutEnabled = minutesOption > 0;
                }
                ReminderSettings latest = viewModel.settings.getValue();
                if (latest != null) {
                    latest.checkOutMinutes = minutesOption;
                }
                return;
            default:
                Runnable action = (Runnable) this.target;
                // The dialog is dismissed before the action runs.
                dialogInterface.dismiss();
                action.run();
                return;
        }
    }

    public DialogClickListener(Runnable action) {
        this.kind = 3;
        this.target = action;
    }

    public DialogClickListener(ReminderSettingsFragment fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    public DialogClickListener(PushSubscribeScreen screen) {
        this.kind = 1;
        this.target = screen;
    }
}
