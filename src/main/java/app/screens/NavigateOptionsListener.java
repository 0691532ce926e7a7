/*
 * On the dialog's OK button, stores each visible option's checkbox state and passes both flags on
 * to the dialog's callback. An option that is hidden or has no checkbox counts as false and keeps
 * its stored value. The callback is cast to NavigateOptionsHandler, so the dialog must have been
 * given one.
 */
package app.screens;

import android.content.DialogInterface;

import de.talnolor.common.R;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.NavigateOptionsHandler;
import de.talnolor.utils.UiUtils;

import app.dialogs.ProgressDialogs;
import app.navigation.NavigateOptionsApplier;

/**
 * Listener for the positive button of the navigate options dialog.
 */
public class NavigateOptionsListener implements DialogInterface.OnClickListener {
    public final NavigateOptionsDialog dialog;
    public final boolean showPush;
    public final boolean showReminder;

    public NavigateOptionsListener(NavigateOptionsDialog dialog, boolean showPush, boolean showReminder) {
        this.dialog = dialog;
        this.showPush = showPush;
        this.showReminder = showReminder;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        boolean checkPush = false;
        boolean checkReminder = false;
        if (this.dialog.pushCheckBox != null && showPush) {
            checkPush = this.dialog.pushCheckBox.isChecked();
            // Stored as the string "true" or "false", which getOptionFlag reads back with
            // Boolean.parseBoolean.
            this.dialog.preferences.put("NavigateOptionPush", checkPush + "");
        }
        if (this.dialog.reminderCheckBox != null && showReminder) {
            checkReminder = this.dialog.reminderCheckBox.isChecked();
            this.dialog.preferences.put("NavigateOptionReminder", checkReminder + "");
        }
        if (this.dialog.callback != null) {
            NavigateOptionsHandler handler = (NavigateOptionsHandler) this.dialog.callback;
            ConnectionDetailsScreen screen = handler.listener.screen;
            boolean expired = screen.isExpired(screen.connection);
            // For an expired connection, choosing either option shows a notice, and the flags
            // still reach handler.apply below.
            if ((checkPush || checkReminder) && expired) {
                UiUtils.showToast(handler.listener.screen.getContext(), R.string.haf_navigation_reminder_expiration_message);
            }
            // Only push on a connection that has not expired goes through a progress dialog with
            // NavigateOptionsApplier; every other case applies the flags directly.
            if (checkPush && !expired) {
                ProgressDialogs.show(handler.listener.screen.requireContext(), new NavigateOptionsApplier(handler, checkPush, checkReminder));
            } else {
                handler.apply(checkPush, checkReminder);
            }
        }
    }
}
