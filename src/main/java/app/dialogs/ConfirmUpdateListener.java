/*
 * Answers a click on a confirmation dialog by handing the subscription list fragment to the update
 * callback. The pressed button is not looked at, so every button this listener is set on confirms.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.push.callbacks.SubscriptionUpdateCallback;
import app.push.subscriptions.SubscriptionListFragment;

/**
 * Carries out a confirmed change of the push centre.
 */
public class ConfirmUpdateListener implements DialogInterface.OnClickListener {

    public final SubscriptionListFragment fragment;
    public final SubscriptionUpdateCallback callback;

    public ConfirmUpdateListener(SubscriptionListFragment fragment, SubscriptionUpdateCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onUpdateConfirmed(fragment);
    }
}
