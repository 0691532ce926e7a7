/*
 * Carries a connection screen helper and a click listener for use as the matrix view's selection
 * callback; the constructor only stores both references.
 */
package app.planner.actions;

import android.view.View;

import de.talnolor.ui.planner.matrix.MatrixView;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;

public class PlannerMatrixSelectionHandler implements MatrixView.SelectionCallback {
    public final ConnectionScreenHelper screen;
    public final View.OnClickListener clickListener;

    public PlannerMatrixSelectionHandler(ConnectionScreenHelper screen, View.OnClickListener clickListener) {
        this.screen = screen;
        this.clickListener = clickListener;
    }
}
