/*
 * Forwards the callbacks of a push subscription request for a PushSubscribeScreen to the UI
 * thread, pairing each with the screen's progress dialog. Each method builds its runnable, checks
 * that the screen is non-null, and then posts the runnable with AppUtils.runOnUiThread.
 */
package app.push.subscriptions;

import android.app.ProgressDialog;

import app.actions2.ArgsActionRunner;
import app.ui.ActionRunnable;
import de.talnolor.utils.AppUtils;

import java.util.Objects;

import pushabo.PushRequestCallback;

public class ProgressCallbacks implements PushRequestCallback {
    public final PushSubscribeScreen screen;
    public final ProgressDialog dialog;

    public ProgressCallbacks(PushSubscribeScreen pushSubscribeScreen, ProgressDialog progressDialog) {
        this.screen = pushSubscribeScreen;
        this.dialog = progressDialog;
    }

    @Override
    public void onError(CharSequence charSequence) {
        PushSubscribeScreen pushSubscribeScreen = this.screen;
        ArgsActionRunner argsActionRunner = new ArgsActionRunner(this, this.dialog, charSequence);
        Objects.requireNonNull(pushSubscribeScreen);
        AppUtils.runOnUiThread(argsActionRunner);
    }

    @Override
    public void onStart() {
        PushSubscribeScreen pushSubscribeScreen = this.screen;
        ActionRunnable actionRunnable = new ActionRunnable(this, this.dialog);
        Objects.requireNonNull(pushSubscribeScreen);
        AppUtils.runOnUiThread(actionRunnable);
    }

    @Override
    public void onSuccess() {
        PushSubscribeScreen pushSubscribeScreen = this.screen;
        // Success posts PushActionTask code 0, which dismisses the dialog and navigates the screen
        // back. When subscriptionTrigger is set, it also delivers an empty Bundle result under
        // that key.
        PushActionTask pushActionTask = new PushActionTask(this, this.dialog);
        Objects.requireNonNull(pushSubscribeScreen);
        AppUtils.runOnUiThread(pushActionTask);
    }
}
