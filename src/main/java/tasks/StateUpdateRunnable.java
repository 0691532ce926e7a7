package tasks;

import app.push.subscriptions.SubscriptionListFragment;

/**
 * Shows or hides the refresh indicator of the subscription list.
 */
public final class StateUpdateRunnable implements Runnable {
    public final SubscriptionListFragment fragment;
    public final boolean refreshing;

    public StateUpdateRunnable(SubscriptionListFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        // The view may be gone by the time this runs.
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(refreshing);
        }
    }
}
