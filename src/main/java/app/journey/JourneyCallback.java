package app.journey;

import app.push.subscriptions.SubscriptionListFragment;

import listitems.ListCallback;

import products.ProductViewItem;

/**
 * Makes the list entries of the journey and region alarm sections.
 */
public final class JourneyCallback implements ListCallback {
    public final SubscriptionListFragment fragment;

    public JourneyCallback(SubscriptionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ProductViewItem createRouteView(Object item) {
        return new ProductViewItem(fragment.getContext(), item);
    }
}
