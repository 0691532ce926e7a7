/*
 * Runs one of two UI jobs, chosen by the constructor that built it. For a subscribe screen, a new
 * subscription whose lead time or delay is unset or 0 gets the default from resources. For screen
 * callbacks, any progress dialog already on the screen is dismissed and a new one is shown, with
 * cancelling handed to the screen's subscription helper.
 */
package app.runnables;

import android.app.ProgressDialog;

import app.push.subscriptions.PushSubscribeScreen;
import app.push.subscriptions.ScreenCallbacks;

import de.talnolor.common.R;

import pushmodel.PushSubscribeViewModel;

/**
 * UI work of the subscribe screen: for a screen, the lead time and delay of a new abo get their
 * default values; for sending callbacks, the progress dialog is shown.
 */
public final class InitRunnable implements Runnable {
    /**
     * 0 means target is a PushSubscribeScreen, 1 means it is ScreenCallbacks; run casts target on
     * the strength of this pairing.
     */
    public final int kind;
    public final Object target;

    public InitRunnable(PushSubscribeScreen screen) {
        this.kind = 0;
        this.target = screen;
    }

    public InitRunnable(ScreenCallbacks callbacks) {
        this.kind = 1;
        this.target = callbacks;
    }

    @Override
    public void run() {
        if (kind == 0) {
            PushSubscribeScreen screen = (PushSubscribeScreen) target;
            PushSubscribeViewModel viewModel = screen.viewModel;
            // Skipped while the screen has no context, since the defaults are read from its
            // resources; existing subscriptions keep their values.
            if (viewModel.isNewSubscription && screen.getContext() != null) {
                // Null and 0 both count as unset, so a lead time of 0 is replaced by the default.
                if (viewModel.leadTime.getValue() == null || viewModel.leadTime.getValue() == 0) {
                    viewModel.leadTime.setValue(screen.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
                }
                if (viewModel.delay.getValue() == null || viewModel.delay.getValue() == 0) {
                    viewModel.delay.setValue(screen.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
                }
            }
        } else {
            PushSubscribeScreen screen = ((ScreenCallbacks) target).screen;
            // Without a context no dialog can be built.
            if (screen.getContext() == null) {
                return;
            }
            // Dismissing the earlier dialog before replacing the reference keeps it from staying
            // on screen with nothing left to close it.
            if (screen.progressDialog != null) {
                screen.progressDialog.dismiss();
            }
            screen.progressDialog = new ProgressDialog(screen.getContext());
            screen.progressDialog.setMessage(screen.getString(R.string.haf_pushdialog_set_connection_alert));
            screen.progressDialog.setOnCancelListener(new app.push.subscriptions.CancelListener(screen.subscriptionHelper));
            screen.progressDialog.show();
        }
    }
}
