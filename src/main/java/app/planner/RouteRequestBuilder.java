package app.planner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navigation.TaggedScreen;
import app.planner.actions.ConnectionRequestScreen;
import app.request.StopSearchDispatcher;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.map.viewmodel.MapViewModel;

import options.SearchOptions;

import quickwalk.QuickWalkRequest;

import routerequest.RouteRequest;
import routerequest.RouteRequestResult;

import screen.BackDispatcher;

/**
 * A screen that takes trip requests (the trip planner). {@link Builder} puts a request into the
 * shared planner request and shows the planner screen.
 */
public interface RouteRequestBuilder {

    /**
     * A request was set for this screen; the result tells which field to focus and whether to
     * show the input.
     */
    void onRequestResult(@NonNull RouteRequestResult result);

    /**
     * The navigation entry the screen belongs to.
     */
    default TaggedScreen getTaggedScreen() {
        return ConnectionSearch.INSTANCE;
    }

    default boolean onMapReady(MapViewModel mapViewModel) {
        return false;
    }

    default void onMapDetached(MapViewModel mapViewModel) {
    }

    default TaggedScreen getSearchType() {
        return ConnectionSearch.INSTANCE;
    }

    @Nullable
    default SearchOptions createSearchOptions() {
        return null;
    }

    /**
     * How the planner opens: the field to focus (100 target, 200 start, 0 none) and whether the
     * search starts right away.
     */
    class Options {
        public int initialField;
        public int value;
        public boolean startImmediately;
    }

    /**
     * Creates planner screens.
     */
    class Factory {
        @NonNull
        public RouteRequestBuilder create(@Nullable ViewSwitcher viewSwitcher) {
            return new ConnectionRequestScreen();
        }
    }

    /**
     * Opens the planner with a request.
     */
    class Builder {
        @Nullable
        public QuickWalkRequest request;
        public final Options options = new Options();

        /**
         * Shows the planner with the request (if any) as the shared planner request.
         */
        public void show(@NonNull ViewSwitcher viewSwitcher, boolean asRoot) {
            if (request != null) {
                StopSearchDispatcher.setRequest(request);
            }
            int field = options.initialField != 0 ? options.initialField : options.value;
            StopSearchDispatcher.searchState.results.postValue(new RouteRequestResult(field != 0 ? field : null, true, true));
            RouteRequestBuilder screen = new Factory().create(viewSwitcher);
            if (asRoot) {
                ((BackDispatcher) screen).root = true;
                viewSwitcher.showScreen((BackDispatcher) screen, screen.getTaggedScreen(), 12);
            } else {
                viewSwitcher.showWithState((BackDispatcher) screen, screen.getTaggedScreen(), 7);
            }
        }

        /**
         * Shows the planner with its current request.
         */
        public void open(@NonNull ViewSwitcher viewSwitcher, boolean asRoot) {
            show(viewSwitcher, asRoot);
        }

        /**
         * Shows the planner with the request, a new, empty one when none is set; with
         * startImmediately the search for a complete request starts at once.
         */
        public void start(@NonNull ViewSwitcher viewSwitcher, boolean asRoot) {
            if (request == null) {
                request = new QuickWalkRequest(null, null, null);
            }
            show(viewSwitcher, asRoot);
            if (options.startImmediately && request.start != null && request.target != null) {
                RouteRequest.Builder search = new RouteRequest.Builder();
                search.request = request;
                search.show(viewSwitcher, false);
            }
        }
    }
}
