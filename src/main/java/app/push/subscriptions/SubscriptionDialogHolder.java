package app.push.subscriptions;

import app.dispatch.DispatchRunnable;

import de.talnolor.utils.AppUtils;

import pushabo.PushRequestCallback;

/**
 * Ends the dialog of a {@link PushSubscriptionFragment} when its request ends, and shows the
 * message of a failure.
 */
public class SubscriptionDialogHolder implements PushRequestCallback {
    public final PushSubscriptionFragment fragment;

    public SubscriptionDialogHolder(PushSubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnUiThread(new DispatchRunnable(this, ""));
    }

    @Override
    public void onError(CharSequence message) {
        AppUtils.runOnUiThread(new DispatchRunnable(this, message));
    }
}
