package app.planner.actions;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;

/**
 * Forwards every click to screen.handleClick(). The clicked view is not used.
 */
public class PlannerClickListener2 implements View.OnClickListener {

    public final ConnectionScreenHelper screen;

    public PlannerClickListener2(ConnectionScreenHelper screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.handleClick();
    }
}
