package app.mapplanner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.request.StopSearchDispatcher;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.app.screennavigation.ScreenNavigation;
import quickwalk.QuickWalkRequest;

/**
 * The trip planner started from a location (e.g. from a location info screen).
 */
public final class MapPlannerScreen {

    private MapPlannerScreen() {
    }

    /**
     * Starts the planner with the location as start of the trip request.
     */
    public static class Starter {
        @NonNull
        public final MapPlannerParams params;

        public Starter(@NonNull MapPlannerParams params) {
            this.params = params;
        }

        public void start(@Nullable ViewSwitcher viewSwitcher, boolean asTarget) {
            QuickWalkRequest request = StopSearchDispatcher.getRequest();
            if (asTarget) {
                request.target = params.location;
            } else {
                request.start = params.location;
                request.updateStart();
            }
            StopSearchDispatcher.dispatch(request);
            if (viewSwitcher instanceof ScreenNavigation) {
                ((ScreenNavigation) viewSwitcher).navigate(ConnectionSearch.INSTANCE);
            }
        }
    }
}
