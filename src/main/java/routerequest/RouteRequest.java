package routerequest;

import androidx.annotation.Nullable;

import app.request.StopSearchDispatcher;
import app.ui.ActionRunnable;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import quickwalk.QuickWalkRequest;

/**
 * A trip search to be shown to the user.
 */
public final class RouteRequest {

    private RouteRequest() {
    }

    public static class Builder {
        @Nullable
        public QuickWalkRequest request;
        /** Whether the search may use offline data only. */
        public boolean offline;

        /**
         * Makes the request the app's current one and opens the connection result screen for it,
         * which starts the search once it is shown.
         */
        public void show(@Nullable ViewSwitcher viewSwitcher, boolean offline) {
            this.offline = offline;
            if (request == null || viewSwitcher == null) {
                return;
            }
            StopSearchDispatcher.setRequest(request);
            ConnectionScreenHelper screen = new ConnectionScreenHelper();
            viewSwitcher.showScreen(screen, ConnectionSearch.INSTANCE, 7);
            screen.queueAction(new ActionRunnable(screen, request));
        }
    }
}
