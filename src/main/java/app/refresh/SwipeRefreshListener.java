/*
 * Forwards a swipe refresh gesture on a journey details screen to that screen's reloadJourney; the
 * listener holds only the fragment.
 */
package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.screens.JourneyDetailsFragment;

/**
 * Pull-to-refresh of a journey details screen: reloads the journey.
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final JourneyDetailsFragment fragment;

    public SwipeRefreshListener(JourneyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadJourney();
    }
}
