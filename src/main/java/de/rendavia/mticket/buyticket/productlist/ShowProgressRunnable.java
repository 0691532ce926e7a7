/*
 * Switches the product list to its loading state: shows the progress bar with a message from a
 * string resource, hides the content view and starts the swipe-refresh spinner.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.view.View;

public class ShowProgressRunnable implements Runnable {
    public final ProductListFragment fragment;
    public final int stringResId;

    public ShowProgressRunnable(ProductListFragment fragment, int stringResId) {
        this.fragment = fragment;
        this.stringResId = stringResId;
    }

    @Override
    public void run() {
        // Does nothing when the fragment has no context, since getString needs an attached
        // fragment; each view is also null-checked before use.
        if (fragment.getContext() != null) {
            fragment.updateProgressBar(true, fragment.getString(stringResId));
            if (ProductListFragment.getContentView(fragment) != null) {
                ProductListFragment.getContentView(fragment).setVisibility(View.GONE);
            }
            // also handle the swipe to refresh
            if (ProductListFragment.getSwipeRefreshLayout(fragment) != null) {
                ProductListFragment.getSwipeRefreshLayout(fragment).setRefreshing(true);
            }
        }
    }
}
