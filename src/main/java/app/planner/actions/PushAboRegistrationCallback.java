/*
 * Each callback of the push alarm reactivation runs its work on the UI thread through
 * AppUtils.runOnUiThread before it touches the dialog or the screen. onStart sets the alert
 * message and shows the dialog. onSuccess closes it and refreshes the screen's subscription state.
 * onError hands over to PlannerActions.dismissWithError, which closes the dialog and shows a toast
 * only while the screen has a context.
 */
package app.planner.actions;

import android.app.ProgressDialog;

import app.connection.details.ConnectionDetailsScreen;
import app.push.abo.AboRequestListener;

import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.utils.AppUtils;

/**
 * Shows the progress of activating the push alarm of a connection again; afterwards the details
 * show the new subscription state.
 */
public class PushAboRegistrationCallback implements AboRequestListener {
    public final ConnectionDetailsScreen screen;
    public final ProgressDialog dialog;
    public final ConnectionPushAbo abo;

    public PushAboRegistrationCallback(ConnectionDetailsScreen screen, ProgressDialog dialog, ConnectionPushAbo abo) {
        this.screen = screen;
        this.dialog = dialog;
        this.abo = abo;
    }

    @Override
    public void onStart() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // requireContext throws IllegalStateException if the screen is no longer attached
                // when this runs.
                dialog.setMessage(screen.requireContext().getString(R.string.haf_pushdialog_set_connection_alert));
                dialog.show();
            }
        });
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                screen.refreshSubscriptionState();
            }
        });
    }

    @Override
    public void onError(CharSequence errorMessage) {
        // Unlike onSuccess, this error path checks for a context before showing anything.
        PlannerActions.dismissWithError(screen, dialog, errorMessage);
    }
}
