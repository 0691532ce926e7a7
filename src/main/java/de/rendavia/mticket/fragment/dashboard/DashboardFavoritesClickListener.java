/*
 * Shows the favorites list when the dashboard's favorites button is tapped, after recording a
 * button tracking event. A new FavoriteListFragment is pushed through the fragment manager of the
 * host that DashboardFragment.favoritesHost returns, tagged with its simple class name.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.view.View;

import de.rendavia.mticket.buyticket.productlist.FavoriteListFragment;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

public class DashboardFavoritesClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    public DashboardFavoritesClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Tracker t = Tracker.getInstance();
        t.trackButtonEvent(fragment.getString(R.string.tickeos_tracking_dashboard_button_favourites));

        DashboardFragment.favoritesHost(fragment).getEosFragmentManager().showFragment(new FavoriteListFragment(), null, 0, null, true, FavoriteListFragment.class.getSimpleName(), -1);
    }
}
