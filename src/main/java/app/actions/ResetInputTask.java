/*
 * Menu action that clears a request screen of one of two types, both kept in one Object field. For
 * the connection request screen it applies an empty quick-walk request through the screen's
 * actions presenter. For the other fragment it resets the state holder and the search.
 */
package app.actions;

import app.planner.actions.ConnectionRequestScreen;
import app.wellalin.request.WellaLinRequestFragment;
import quickwalk.QuickWalkRequest;

/**
 * Menu action that resets the whole input of a request screen: locations, time and options.
 */
public final class ResetInputTask implements Runnable {
    /**
     * Typed as Object because the two constructors accept unrelated screen types; run tells them
     * apart with instanceof.
     */
    public final Object screen;

    public ResetInputTask(ConnectionRequestScreen screen) {
        this.screen = screen;
    }

    public ResetInputTask(WellaLinRequestFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen instanceof ConnectionRequestScreen) {
            ConnectionRequestScreen requestScreen = (ConnectionRequestScreen) screen;
            // A screen without a presenter is left unchanged.
            if (requestScreen.actionsPresenter != null) {
                requestScreen.actionsPresenter.applyRequest(new QuickWalkRequest(null, null, null));
            }
        } else {
            // Only the two constructors set the field, so anything that is not a connection
            // request screen is the other fragment type.
            WellaLinRequestFragment fragment = (WellaLinRequestFragment) screen;
            fragment.getStateHolder().reset();
            fragment.resetSearch();
        }
    }
}
