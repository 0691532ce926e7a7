/*
 * Opens the product voucher screen when tapped, pushing it through the host that
 * DashboardFragment.voucherHost returns.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.os.Bundle;
import android.view.View;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;

public class DashboardVoucherClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    public DashboardVoucherClickListener(final DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final ActivityHost voucherFragment = new ProductVoucherFragment();
        final Bundle args = voucherFragment.initArguments();
        // The origin entry is written into the Bundle from initArguments before the fragment is
        // shown, so it is in place when the voucher screen reads its arguments.
        args.putString("origin", "direct");
        DashboardFragment.voucherHost(fragment)
                         .getEosFragmentManager()
                         .showFragment(voucherFragment, null, 0, null, true, ProductVoucherFragment.class.getSimpleName(), -1);
    }
}
