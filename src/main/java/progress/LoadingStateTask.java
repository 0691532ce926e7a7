package progress;

import app.screens.NearbyLocationsFragment;

import maplist.MapListScreen;

/**
 * Shows or hides the loading state of a list screen; runs on the UI thread. Kind 0 is the nearby
 * locations screen, kind 1 the map list screen.
 */
public class LoadingStateTask implements Runnable {

    public final int kind;
    public final Object screen;
    public final boolean loading;

    public LoadingStateTask(NearbyLocationsFragment fragment, boolean loading) {
        this.kind = 0;
        this.screen = fragment;
        this.loading = loading;
    }

    public LoadingStateTask(MapListScreen screen, boolean loading) {
        this.kind = 1;
        this.screen = screen;
        this.loading = loading;
    }

    @Override
    public void run() {
        if (kind == 0) {
            NearbyLocationsFragment fragment = (NearbyLocationsFragment) screen;
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.setRefreshing(loading);
            }
            if (fragment.emptyView != null) {
                fragment.emptyView.setProgressMode(loading);
            }
        } else {
            MapListScreen mapListScreen = (MapListScreen) screen;
            if (mapListScreen.refreshLayout != null) {
                mapListScreen.refreshLayout.setRefreshing(loading);
            }
        }
    }
}
