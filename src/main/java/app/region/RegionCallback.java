package app.region;

import app.push.subscriptions.SubscriptionListFragment;

import listitems.ListCallback;

import products.ProductViewItem;

/**
 * Makes the list entries of the region alarm section.
 */
public final class RegionCallback implements ListCallback {
    public final SubscriptionListFragment fragment;

    public RegionCallback(SubscriptionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ProductViewItem createRouteView(Object item) {
        return new ProductViewItem(fragment.getContext(), item);
    }
}
