package app.push.callbacks;

import app.push.subscriptions.SubscriptionListFragment;

/**
 * Carries out a change to an entry of the push centre once the user confirmed it.
 */
public interface SubscriptionUpdateCallback {

    void onUpdateConfirmed(SubscriptionListFragment fragment);
}
