package app.push.subscriptions;

import app.actions.DispatchTask;
import app.actions2.ActionRunner;
import app.ui.ActionRunnable;

import de.talnolor.utils.AppUtils;

import pushabo.PushRequestCallback;

/**
 * Shows the progress of a subscription sent from a {@link PushSubscriptionFragment}: the loading
 * dialog, then the notice and closing of the screen, or the error. The calls come from a
 * background thread and are passed to the UI thread.
 */
public class PushSubscribeCallback implements PushRequestCallback {
    public final PushSubscriptionFragment screen;
    public final PushSubscriptionFragment subscriptionFragment;

    public PushSubscribeCallback(PushSubscriptionFragment fragment) {
        this.screen = fragment;
        this.subscriptionFragment = fragment;
    }

    @Override
    public void onStart() {
        AppUtils.runOnUiThread(new DispatchTask(this));
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnUiThread(new ActionRunner(this));
    }

    @Override
    public void onError(CharSequence message) {
        AppUtils.runOnUiThread(new ActionRunnable(this, message));
    }
}
