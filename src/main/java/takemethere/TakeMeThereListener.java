/*
 * Turns a tapped destination into a trip request from the current position to the item's location.
 * If the connection-request screen has an actionsPresenter, the request is applied there and the
 * search starts at once. Otherwise it is only stored in StopSearchDispatcher.
 */
package takemethere;

import android.content.Context;

import androidx.annotation.NonNull;

import app.planner.actions.ConnectionRequestScreen;
import app.request.StopSearchDispatcher;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import quickwalk.QuickWalkRequest;

/**
 * A "take me there" destination was tapped: it becomes the target of the trip request from the
 * current position and the search starts.
 */
public class TakeMeThereListener {
    public final Context context;
    public final ViewSwitcher viewSwitcher;
    public final ConnectionRequestScreen screen;

    public TakeMeThereListener(Context context, ViewSwitcher viewSwitcher, ConnectionRequestScreen screen) {
        this.context = context;
        this.viewSwitcher = viewSwitcher;
        this.screen = screen;
    }

    public void onItemSelected(@NonNull TakeMeThereItem item) {
        // A destination without a location is ignored, and the current request stays untouched.
        if (item.getLocation() == null) {
            return;
        }
        QuickWalkRequest request = StopSearchDispatcher.getRequest();
        // The start is always overwritten with the current position, whatever start the request
        // had before.
        request.start = HomeModuleOneFieldSearchView.getCurrentPosition(context);
        request.target = item.getLocation();
        // Without a presenter nothing is searched; the stored request waits for the next reader of
        // StopSearchDispatcher.
        if (screen.actionsPresenter != null) {
            screen.actionsPresenter.applyRequest(request);
            screen.actionsPresenter.startSearch(false);
        } else {
            StopSearchDispatcher.setRequest(request);
        }
    }
}
