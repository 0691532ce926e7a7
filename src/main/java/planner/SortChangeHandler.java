package planner;

import app.planner.actions.ConnectionSortOptionsHandler;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;

/**
 * The sort order of a connection screen was changed; the sort options view's click handler
 * refreshes the screen.
 */
public class SortChangeHandler extends ConnectionSortOptionsHandler implements ConnectionSortOptionsLayout.SortModeAdapter.OnSortModeChangedListener {

    public SortChangeHandler(ConnectionScreenHelper screen) {
        super(screen);
    }
}
