/*
 * Handles a back press in one of three ways, chosen by the constructor that was used: 0 for the
 * connection request screen, 1 for the line filter and 2 for the search panel. Returning true
 * consumes the press, and false lets it go on to other handlers.
 */
package app.planner.actions;

import de.talnolor.utils.CoreUtilsKt;
import screen.BackDispatcher;
import app.location.search.SearchTask;
import app.map.holder.MapViewHolder;
import selection.SelectionHolder;
import app.screens.ConnectionSearchPanel;
import app.screens.LineFilterFragment;

public final class BackPressCallback implements BackDispatcher.BackCallback {
    public final int kind;
    public final Object target;

    public BackPressCallback(ConnectionRequestScreen connectionRequestScreen) {
        this.kind = 0;
        this.target = connectionRequestScreen;
    }

    public BackPressCallback(LineFilterFragment lineFilterFragment) {
        this.kind = 1;
        this.target = lineFilterFragment;
    }

    public BackPressCallback(ConnectionSearchPanel connectionSearchPanel) {
        this.kind = 2;
        this.target = connectionSearchPanel;
    }

    @Override
    public final boolean run() {
        boolean handled = true;
        switch (this.kind) {
            case 0:
                ConnectionRequestScreen connectionRequestScreen = (ConnectionRequestScreen) this.target;
                MapViewHolder mapViewHolder = connectionRequestScreen.mapFragmentHolder;
                // An open map is closed first and the press is consumed. With the map closed, a
                // current selection is cleared and consumed. With no presenter or no selection,
                // the press passes on.
                if (mapViewHolder == null || !CoreUtilsKt.isItTrue(mapViewHolder.viewModel.mapOpen.getValue())) {
                    SelectionHolder selectionHolder = connectionRequestScreen.actionsPresenter;
                    if (selectionHolder == null || selectionHolder.selected == null) {
                        handled = false;
                    }
                    if (handled) {
                        selectionHolder.clearSelection();
                        return handled;
                    }
                } else {
                    connectionRequestScreen.mapFragmentHolder.viewModel.setMapOpen(false);
                }
                return handled;
            case 1:
                LineFilterFragment lineFilterFragment = (LineFilterFragment) this.target;
                // The filter is saved, but the press is never consumed, so normal back navigation
                // still follows.
                lineFilterFragment.saveFilter();
                return false;
            default:
                ConnectionSearchPanel connectionSearchPanel = (ConnectionSearchPanel) this.target;
                SearchTask searchTask = connectionSearchPanel.searchTask;
                // Any running search job is cancelled and the panel is reset before the press
                // continues.
                if (searchTask != null) {
                    searchTask.job.cancel();
                }
                connectionSearchPanel.reset(null, true);
                return false;
        }
    }
}
