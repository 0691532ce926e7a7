package planner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.data.DateAndTime;
import app.location.LocationFieldListener;
import app.planner.actions.CombinedRequestResultFragment;
import app.planner.actions.ConnectionRequestScreen;
import app.request.StopSearchDispatcher;
import app.screens.ConnectionOptionsView;
import app.screens.LocationPickerLauncher;
import app.ui.ActionRunnable;
import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import datetimehost.DateTimeProxy;
import departuremode.DepartureMode;
import locations.LocationSearchConfig;
import quickwalk.QuickWalkRequest;
import requestheader.HeaderViewModel;
import routerequest.RouteRequest;
import selection.SelectionHolder;
import ui.datetime.DateTimePresenter;

/**
 * Presenter of the trip request screen: takes the chosen locations into the app's current request
 * (see {@link StopSearchDispatcher}), keeps the header up to date and starts the search.
 */
public class ConnectionCoordinator extends SelectionHolder {
    /** Field ids of {@link LocationFieldListener} calls. */
    public static final int FIELD_START = 100;
    public static final int FIELD_TARGET = 200;

    public final HeaderViewModel headerViewModel;
    public final ConnectionRequestScreen screen;
    public final MainConfig.Options options;
    public final FragmentActivity activity;
    @Nullable
    public final ViewSwitcher viewSwitcher;
    /** When the planner starts a search by itself. */
    public MainConfig.SearchTrigger searchTrigger = MainConfig.SearchTrigger.MANUAL;
    public boolean visible = true;
    /** The result screen when the request is shown together with its results. */
    @Nullable
    public CombinedRequestResultFragment resultFragment;
    /** Takes a chosen location into the start (FIELD_START) or target field. */
    public final LocationFieldListener locationListener = new LocationFieldListener() {
        @Override
        public void onLocationSelected(@Nullable Location location, int id) {
            QuickWalkRequest request = StopSearchDispatcher.getRequest();
            if (id == FIELD_TARGET) {
                request.target = location;
            } else {
                request.start = location;
                request.updateStart();
            }
            StopSearchDispatcher.setRequest(request);
            select(location);
        }
    };
    /** Open the location search for the start and the target field. */
    public final LocationPickerLauncher startPicker;
    public final LocationPickerLauncher targetPicker;
    /** The When button: the time of the current request and whether it departs or arrives then. */
    public final DateTimePresenter dateTimePresenter;

    /**
     * The time of the app's current request; null is now.
     */
    public static class RequestTime implements DateTimeProxy, DepartureMode {
        @Override
        public DateAndTime getDateTime() {
            return StopSearchDispatcher.getRequest().requestTime;
        }

        @Override
        public void setDateTime(@Nullable DateAndTime dateTime) {
            QuickWalkRequest request = StopSearchDispatcher.getRequest();
            request.setRequestTime(dateTime, request.arrivalTime);
            StopSearchDispatcher.setRequest(request);
        }

        @Override
        public boolean isDeparture() {
            return !StopSearchDispatcher.getRequest().arrivalTime;
        }

        @Override
        public void setDeparture(boolean departure) {
            QuickWalkRequest request = StopSearchDispatcher.getRequest();
            request.arrivalTime = !departure;
            StopSearchDispatcher.setRequest(request);
        }
    }

    public ConnectionCoordinator(@NonNull HeaderViewModel headerViewModel, @NonNull ConnectionRequestScreen screen,
                                 @Nullable MainConfig.Options options, @NonNull FragmentActivity activity,
                                 @Nullable ViewSwitcher viewSwitcher, @NonNull ConnectionRequestScreen owner) {
        this.headerViewModel = headerViewModel;
        this.screen = screen;
        this.options = options;
        this.activity = activity;
        this.viewSwitcher = viewSwitcher;
        startPicker = new LocationPickerLauncher(owner, viewSwitcher, "ConnectionRequestStart");
        startPicker.observeResult(location -> locationListener.onLocationSelected(location, FIELD_START));
        targetPicker = new LocationPickerLauncher(owner, viewSwitcher, "ConnectionRequestTarget");
        targetPicker.observeResult(location -> locationListener.onLocationSelected(location, FIELD_TARGET));
        DateTimePresenter.Builder presenterBuilder = new DateTimePresenter.Builder(activity, viewSwitcher);
        presenterBuilder.fragment = screen;
        RequestTime requestTime = new RequestTime();
        presenterBuilder.proxy = requestTime;
        presenterBuilder.departureMode = requestTime;
        presenterBuilder.suggestions = new RequestTimeSuggestions();
        dateTimePresenter = presenterBuilder.build();
    }

    /**
     * Lets the user pick the location of the start (FIELD_START) or target field.
     */
    public void pickLocation(int field) {
        if (field == FIELD_TARGET) {
            targetPicker.pick(new LocationSearchConfig(R.string.haf_hint_target), null);
        } else {
            startPicker.pick(new LocationSearchConfig(R.string.haf_hint_start), null);
        }
    }

    /**
     * Shows the current request in the header; starts the search if the trigger asks for it.
     */
    public void updateState() {
        QuickWalkRequest request = StopSearchDispatcher.getRequest();
        headerViewModel.update(request);
        dateTimePresenter.updateDisplay();
        if (searchTrigger == MainConfig.SearchTrigger.ON_CHANGE && request.start != null && request.target != null) {
            startSearch(false);
        }
    }

    public void resume() {
        updateState();
        if (searchTrigger == MainConfig.SearchTrigger.IMMEDIATE) {
            QuickWalkRequest request = StopSearchDispatcher.getRequest();
            if (request.start != null && request.target != null) {
                startSearch(false);
            }
        }
    }

    /**
     * Replaces the current request, e.g. when the input is reset.
     */
    public void applyRequest(@NonNull QuickWalkRequest request) {
        StopSearchDispatcher.setRequest(request);
        clearSelection();
        updateState();
    }

    /**
     * Takes the current request again; resultTabId names the tab to show the result in, null
     * for the current one.
     */
    public void refreshRequest(@Nullable Integer resultTabId) {
        updateState();
    }

    /**
     * Selects the result tab to show the next result in; null for the current one.
     */
    public void setSelection(@Nullable Integer resultTabId) {
        select(resultTabId);
    }

    /**
     * Shows the current request again.
     */
    public void refresh() {
        updateState();
    }

    /**
     * Shows the current start location again (e.g. after the location permission was granted).
     */
    public void refreshLocation() {
        updateState();
    }

    /**
     * Shows whether a search for the request is running.
     */
    public void setLoading(boolean loading) {
        headerViewModel.loading.setValue(loading);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        headerViewModel.routeEvents.setValue(visible);
    }

    /**
     * Searches connections for the current request and shows the result.
     */
    public void startSearch(boolean offline) {
        QuickWalkRequest request = StopSearchDispatcher.getRequest();
        if (request.start == null || request.target == null) {
            return;
        }
        // Shown with the request above it, the results go to the result screen below.
        if (resultFragment != null && resultFragment.bottomScreen instanceof ConnectionScreenHelper) {
            ConnectionScreenHelper overview = (ConnectionScreenHelper) resultFragment.bottomScreen;
            overview.queueAction(new ActionRunnable(overview, request));
            return;
        }
        RouteRequest.Builder builder = new RouteRequest.Builder();
        builder.request = request;
        builder.show(viewSwitcher, offline);
    }

    /**
     * Opens the options of the current request.
     */
    public void showOptions() {
        ((ScreenNavigation) viewSwitcher).push(new ConnectionOptionsView(this), 7);
    }
}
