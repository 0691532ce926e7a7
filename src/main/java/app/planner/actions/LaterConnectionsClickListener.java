package app.planner.actions;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;

/**
 * Forwards every click to screen.scrollLater(). The clicked view is not used.
 */
public class LaterConnectionsClickListener implements View.OnClickListener {

    public final ConnectionScreenHelper screen;

    public LaterConnectionsClickListener(ConnectionScreenHelper screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.scrollLater();
    }
}
