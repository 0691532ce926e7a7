/*
 * Hands a dashboard product tap to the shared product click handler, passing the wrapped product
 * and a dashboard tracking label.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.view.View;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.buyticket.product.ProductClickHandler;
import de.rendavia.mticket.data.favorite.catalog.ProductItem;
import de.tickeos.mobile.android.R;

public class DashboardProductClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final ProductItem product;

    public DashboardProductClickListener(DashboardFragment fragment, ProductItem product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        final TickeosActivity activity = (TickeosActivity) fragment.getActivity();
        // getActivity() returns null once the fragment is detached, so a late tap does nothing
        // instead of failing on the cast or the handler.
        if (activity != null) {
            ProductClickHandler.handleProductClick(product.getProduct(), null, null, activity, fragment.getString(R.string.tickeos_tracking_dashboard_listitem_product));
        }
    }
}
