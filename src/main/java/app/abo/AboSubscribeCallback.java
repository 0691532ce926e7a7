/*
 * Push request callback for resending an abo. On success it sends a local broadcast with the push
 * UI update action, so the subscription list can reload. On error it shows the message as a toast
 * on the UI thread, and the start notice is ignored.
 */
package app.abo;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.push.model.AboManager;
import app.push.subscriptions.SubscriptionListFragment;

import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

import pushabo.PushRequestCallback;

/**
 * Result of sending an abo again from the push centre: the list reloads, a failure is shown.
 */
public class AboSubscribeCallback implements PushRequestCallback {
    public final SubscriptionListFragment.BaseSectionListener listener;
    public final AboManager manager;

    public AboSubscribeCallback(SubscriptionListFragment.BaseSectionListener listener, AboManager manager) {
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        // The broadcast stays inside the app through the local broadcast manager and uses the abo
        // manager's context.
        LocalBroadcastManager.getInstance(manager.context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    @Override
    public void onError(final CharSequence message) {
        // Toasts must be shown from the UI thread, so the error is posted there; the message is
        // final so the inner class can read it.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast(manager.context, message);
            }
        });
    }
}
