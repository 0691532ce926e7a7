/*
 * Forwards each non-null route request result from the observed data to the screen's
 * onRequestResult.
 */
package searchresults;

import androidx.lifecycle.Observer;

import app.planner.actions.ConnectionRequestScreen;
import routerequest.RouteRequestResult;

/**
 * Hands request changes to the trip request screen.
 */
public final class SearchResultsObserver implements Observer<RouteRequestResult> {
    public final ConnectionRequestScreen screen;

    public SearchResultsObserver(ConnectionRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(RouteRequestResult result) {
        // The screen is never called with null.
        if (result != null) {
            screen.onRequestResult(result);
        }
    }
}
