/*
 * Applies a loading state to the connection screen's views. Controls are disabled while loading,
 * the overlay shows only for an active search, and the results state is published. Without a
 * container, it only marks the layout as pending and returns. Otherwise it ends by posting a
 * PlannerRefreshUpdater to the UI thread.
 */
package app.planner.actions;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.utils.AppUtils;
import request.RequestModel.RequestState;
import requests.SearchRequest;

public class PlannerLoadingUpdater implements Runnable {
    public final ConnectionScreenHelper screen;
    public final boolean loading;
    public final RequestState mode;

    public PlannerLoadingUpdater(ConnectionScreenHelper screen, boolean loading, RequestState mode) {
        this.screen = screen;
        this.loading = loading;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (screen.container == null) {
            // The flag records that this state has not reached the views yet.
            screen.layoutPending = true;
            return;
        }
        screen.layoutPending = false;
        final boolean loading = this.loading;
        if (screen.toolbarButton != null) {
            screen.toolbarButton.setEnabled(!loading);
        }
        if (screen.swipeRefresh != null) {
            // The refresh indicator follows the screen's refreshing flag, not the loading flag
            // passed in.
            screen.swipeRefresh.setRefreshing(screen.refreshing);
        }
        if (screen.matrixView != null) {
            screen.matrixView.setLoading(loading);
        }
        if (screen.loadingOverlay != null) {
            final SearchRequest request = screen.getSearchRequest();
            // The overlay shows only while loading, for a non-empty request whose model state is
            // active, in SEARCH mode; loading in any other mode hides it.
            final boolean validRequest = request != null && !request.isEmpty() && request.requestModel.getState().isActive();
            final boolean searching = validRequest && mode == RequestState.SEARCH;
            screen.loadingOverlay.setVisibility(loading && searching ? View.VISIBLE : View.GONE);
        }
        if (screen.earlierButton != null) {
            screen.earlierButton.setEnabled(!loading);
        }
        if (screen.laterButton != null) {
            screen.laterButton.setEnabled(!loading);
        }
        // False while loading even if earlier results are listed, and false when there is no list
        // or it is empty.
        final boolean hasResults = !loading && screen.connectionList != null && screen.connectionList.getCount() > 0;
        if (screen.emptyButton != null && screen.isMapMode()) {
            screen.emptyButton.setEnabled(hasResults);
        }
        screen.resultsState.setValue(hasResults);
        if (screen.container != null) {
            AppUtils.runOnUiThread(new PlannerRefreshUpdater(screen, false));
        }
    }
}
