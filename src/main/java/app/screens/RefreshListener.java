/*
 * Reloads the NearbyLocationsFragment on a pull-to-refresh gesture by asking it for the current
 * location again.
 */
package app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Listener for the onRefresh method of the NearbyLocationsFragment
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NearbyLocationsFragment owner;
    @Override
    public final void onRefresh() {
        NearbyLocationsFragment owner = this.owner;
        owner.requestCurrentLocation();
        return;
    }
    public RefreshListener(NearbyLocationsFragment owner) {
        this.owner = owner;
    }
}
