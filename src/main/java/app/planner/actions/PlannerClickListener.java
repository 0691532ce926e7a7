/*
 * A click on the view it is set on reloads the loader of the screen helper's request controller.
 */
package app.planner.actions;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;

public class PlannerClickListener implements View.OnClickListener {
    public final ConnectionScreenHelper screen;

    public PlannerClickListener(ConnectionScreenHelper screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.requestController.getLoader().reload();
    }
}
