/*
 * Runs the subscribe action of a connection details screen. With no existing subscription it
 * creates one directly; otherwise it asks in an alert dialog first. Type 0 also shows only a
 * notice when subscriptions are disabled, while any other type skips that check and uses different
 * click listeners.
 */
package app.planner.actions;

import androidx.appcompat.app.AlertDialog;

import app.activity.DialogClickAction;
import de.talnolor.android.R;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.utils.StringUtils;
import hci.adapter.DialogClickListeners;

public final class ConnectionDetailsDialogRunnable implements Runnable {
    /**
     * Chooses the branch in run: 0 takes the first case, and every other value takes the default
     * case.
     */
    public final int type;
    public final ConnectionDetailsScreen screen;

    @Override
    public final void run() {
        switch (this.type) {
            // requireContext throws when the screen has no context, so this must run on the main
            // thread while the screen is attached, because that is where the dialogs are built and
            // shown.
            case 0: {
                if (this.screen.isSubscriptionDisabled()) {
                    (new AlertDialog.Builder(this.screen.requireContext())).setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert).setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled).setPositiveButton(R.string.haf_ok, DismissInfoListener.INSTANCE).show();
                } else if (this.screen.existingSubscription != null) {
                    (new AlertDialog.Builder(this.screen.requireContext())).setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert).setMessage(StringUtils.getConSubscriptionMessage(this.screen.requireContext(), this.screen.existingSubscription)).setPositiveButton(R.string.haf_ok, new DialogClickAction(this.screen)).setNegativeButton(R.string.haf_cancel, DismissMessageListener.INSTANCE).show();
                } else {
                    this.screen.createSubscription();
                }
                break;
            }

            // Same flow as type 0 but without the disabled check; here OK goes to a
            // DialogClickListener and Cancel to the shared CANCEL listener.
            default: {
                if (this.screen.existingSubscription != null) {
                    (new AlertDialog.Builder(this.screen.requireContext())).setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert).setMessage(StringUtils.getConSubscriptionMessage(this.screen.requireContext(), this.screen.existingSubscription)).setPositiveButton(R.string.haf_ok, new DialogClickListener(this.screen)).setNegativeButton(R.string.haf_cancel, DialogClickListeners.CANCEL).show();
                } else {
                    this.screen.createSubscription();
                }

            }
        }
    }

    public ConnectionDetailsDialogRunnable(ConnectionDetailsScreen screen, int type) {
        this.type = type;
        this.screen = screen;
    }

}
