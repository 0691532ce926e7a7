/*
 * Keeps the connection screen helper for its role as a change listener of the sort options layout.
 */
package app.planner.actions;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;

public class ConnectionSortOptionsHandler implements ConnectionSortOptionsLayout.SortOptions.OnChangeListener {
    public final ConnectionScreenHelper screen;

    public ConnectionSortOptionsHandler(ConnectionScreenHelper screen) {
        this.screen = screen;
    }

}
