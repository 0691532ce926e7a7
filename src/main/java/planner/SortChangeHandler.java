package planner;

import connection.ConnectionScreen;

import de.talnolor.ui.view.ConnectionSortOptionsLayout;

/**
 * The sort order of a connection screen was changed; the sort options view's click handler
 * refreshes the screen.
 */
public class SortChangeHandler implements ConnectionSortOptionsLayout.SortModeAdapter.OnSortModeChangedListener {

    public final ConnectionScreen screen;

    public SortChangeHandler(ConnectionScreen screen) {
        this.screen = screen;
    }
}
