package app.push.subscriptions;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls the subscription list to the top when items are inserted at its start.
 */
public class ScrollToTopObserver extends RecyclerView.AdapterDataObserver {

    public final SubscriptionListFragment pushFragment;

    public ScrollToTopObserver(SubscriptionListFragment pushFragment) {
        this.pushFragment = pushFragment;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Only inserts at the very start scroll the list; items added further down leave the
        // position alone.
        if (positionStart == 0) {
            pushFragment.subscriptionsList.getLayoutManager().scrollToPosition(0);
        }
    }
}
