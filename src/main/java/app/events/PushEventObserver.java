package app.events;

import androidx.lifecycle.Observer;

import app.push.subscriptions.SubscriptionListFragment;

/**
 * Shows messages of the push data, such as a failed refresh, as a toast.
 */
public final class PushEventObserver implements Observer<String> {
    public final SubscriptionListFragment fragment;

    public PushEventObserver(SubscriptionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String message) {
        if (message != null && fragment.getContext() != null) {
            fragment.showToast(message);
        }
    }
}
