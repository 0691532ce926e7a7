package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.push.subscriptions.SubscriptionListFragment;

/**
 * Pull-to-refresh of the subscription list: loads the abos from the push server again.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SubscriptionListFragment fragment;

    public RefreshListener(SubscriptionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.activityViewModel.activityState.setValue(true);
        fragment.pushViewModel.refresh(fragment.activityViewModel.activityState);
    }
}
