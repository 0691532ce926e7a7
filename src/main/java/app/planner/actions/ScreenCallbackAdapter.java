/*
 * Holds a connection screen helper so that it can serve as a connection details helper callback.
 */
package app.planner.actions;

import app.connection.details.ConnectionDetailsHelper;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;

public class ScreenCallbackAdapter implements ConnectionDetailsHelper.Callback {
    public final ConnectionScreenHelper screen;

    public ScreenCallbackAdapter(ConnectionScreenHelper screen) {
        this.screen = screen;
    }

}
