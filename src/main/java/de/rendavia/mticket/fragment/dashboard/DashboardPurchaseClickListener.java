/*
 * Opens the active backend's product-list URL in a browser purchase screen when tapped. The screen
 * is titled with the product headline and pushed through the host that
 * DashboardFragment.purchaseHost returns.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.view.View;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.fragment.web.purchase.BrowserPurchaseFragment;
import de.tickeos.mobile.android.R;

public class DashboardPurchaseClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    public DashboardPurchaseClickListener(final DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = BackendRegistry.getActiveBackend().getProductListUrl(fragment.getContext());
        String title = fragment.getString(R.string.headline_product);

        BrowserPurchaseFragment browserPurchaseFragment = new BrowserPurchaseFragment(url, title);
        // Registers the dashboard as target fragment with request code 7777, so the purchase
        // screen can route a result back to it.
        browserPurchaseFragment.setTargetFragment(fragment, 7777);
        DashboardFragment.purchaseHost(fragment).getEosFragmentManager()
                         .showFragment(browserPurchaseFragment, null, 0, null, true, BrowserPurchaseFragment.class.getSimpleName(), -1);
    }
}
