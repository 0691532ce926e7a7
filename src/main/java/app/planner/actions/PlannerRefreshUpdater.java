package app.planner.actions;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;

/**
 * Shows the screen's connections anew after a loading update; with scrollToTop the list starts
 * at its top again.
 */
public class PlannerRefreshUpdater implements Runnable {
    public final ConnectionScreenHelper screen;
    public final boolean scrollToTop;

    public PlannerRefreshUpdater(ConnectionScreenHelper screen, boolean scrollToTop) {
        this.screen = screen;
        this.scrollToTop = scrollToTop;
    }

    @Override
    public void run() {
        screen.showResults();
        if (scrollToTop && screen.resultContainer != null) {
            ((View) screen.resultContainer.getParent()).scrollTo(0, 0);
        }
    }
}
