/*
 * Lists locations near the device's current position. Every resume asks the location service for a
 * fix; the callback turns it into a Location and runs a search task whose NearbyLocationsListener
 * fills the shared adapter and ends loading. Pull-to-refresh and the permission message are wired
 * in onCreateView. Loading state and errors from callbacks go through setLoading and showError,
 * which post small task objects to the UI thread.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.NearbyLocationsAdapter;
import screen.BackDispatcher;
import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationConstraint;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.RecyclerViewWithEmptyView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.material.SwipeRefreshLayoutUtils;
import errors.ShowErrorTask;
import app.listeners.ListenerWrapper;
import locationerrors.LocationErrorTask;
import app.location.search.LocationRepositoryKt;
import app.location.search.LocationRequestParams;
import app.location.search.SearchTask;
import navigation.PendingAction;
import progress.LoadingStateTask;

public class NearbyLocationsFragment extends BackDispatcher {

    public static final int NO_VALUE = 0;

    public SwipeRefreshLayout refreshLayout;
    public View permissionMessageView;

    /**
     * Starts from the location in the arguments and is replaced by each new fix; the listener
     * passes its geo point to the adapter with the results.
     */
    public Location currentLocation;

    public RecyclerViewWithEmptyView resultList;
    public EmptyAdapterView emptyView;

    /**
     * Created with the fragment, so results survive view recreation.
     */
    public final NearbyLocationsAdapter adapter = new NearbyLocationsAdapter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle args = requireArguments();

        // requireArguments throws when the fragment has no arguments.
        currentLocation = Location.createLocation(args.getString("ARG_LOCATION_KEY"));
        adapter.listener = new ListenerWrapper(this);

        showsToolbar = true;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.haf_screen_nearby_locations, container, false);

        emptyView = view.findViewById(de.talnolor.common.R.id.view_nearby_locations_empty);
        // Progress mode starts off; loading is shown through setLoading instead.
        emptyView.setProgressMode(false);

        resultList = view.findViewById(de.talnolor.common.R.id.result_list);
        resultList.setHasFixedSize(true);
        // The list is not hidden when empty, so it stays in place beside the empty view.
        resultList.setHideRecyclerViewWhenEmpty(false);
        resultList.setEmptyView(emptyView);
        resultList.setAdapter(adapter);

        refreshLayout = view.findViewById(de.talnolor.common.R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(refreshLayout);

        permissionMessageView = view.findViewById(de.talnolor.common.R.id.container_permission_message);
        View settingsButton = permissionMessageView.findViewById(de.talnolor.common.R.id.button_settings_permissions);
        // The button is optional; its listener opens the app's permission settings using the
        // context held at view creation.
        if (settingsButton != null)
            settingsButton.setOnClickListener(new PermissionSettingsClickListener(getContext(), null));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new fix and search are requested on every resume, not only on first display.
        requestCurrentLocation();
    }

    /**
     * Static so listener classes holding a fragment reference can post an error to the UI thread.
     */
    public static void showError(final NearbyLocationsFragment fragment, final CharSequence text) {
        AppUtils.runOnUiThread(new ShowErrorTask(fragment, text));
    }

    public final void setLoading(boolean isLoading) {
        AppUtils.runOnUiThread(new LoadingStateTask(this, isLoading));
    }

    /**
     * Posts a PendingAction first, then decides the spinner. Example: with 5 items listed and no
     * pull gesture in progress, isLoading is false and the old list stays without a spinner; with
     * an empty adapter it is true.
     */
    public final void requestCurrentLocation() {
        LocationService locationService = LocationServiceFactory.getLocationService(requireContext());
        AppUtils.runOnUiThread(new PendingAction(this, false));
        boolean isLoading = (refreshLayout != null && refreshLayout.isRefreshing()) || (adapter == null) || (adapter.getItemCount() == 0);
        setLoading(isLoading);
        LocationServiceRequest request = new LocationServiceRequest(new LocationServiceCallback());
        request.addConstraint(LocationConstraint.DEFAULT);
        locationService.requestLocation(request);
    }

    public class LocationServiceCallback implements ILocationServiceListener {
        public final NearbyLocationsFragment fragment = NearbyLocationsFragment.this;

        @Override
        public void onLocationFound(GeoPositioning geoPositioning) {
            // The fix may arrive after the fragment detached; without a context it is dropped.
            Context context = getContext();
            if (context == null)
                return;
            Location location = new Location();
            location.setType(98);
            location.setX(geoPositioning.getLongitude());
            location.setY(geoPositioning.getLatitude());
            location.setWasCurrentPosition(true);
            location.setAccuracyInMeters(LocationUtils.getAccuracyInMeters(geoPositioning));
            currentLocation = location;
            // The fix accuracy becomes the search distance, e.g. a 30 m accuracy gives a distance
            // of 30.
            Integer accuracyInMeters = LocationUtils.getAccuracyInMeters(geoPositioning);
            // Loading is turned on again because a search follows the fix.
            setLoading(true);
            LocationRequestParams request = new LocationRequestParams();
            request.location = currentLocation;
            request.types = 2;
            request.center = request.location.getGeoPoint();
            request.distance = accuracyInMeters;
            request.offset = -1;
            request.includeStops = false;
            SearchTask task = new SearchTask(LocationRepositoryKt.createRepository(context), request);
            task.setListener(new NearbyLocationsListener(NearbyLocationsFragment.this));
            task.start();
        }

        @Override
        public void onError(ErrorType errorType) {
            // Location errors are handled on the UI thread by LocationErrorTask.
            AppUtils.runOnUiThread(new LocationErrorTask(this, errorType));
        }

        @Override // de.talnolor.positioning.ILocationServiceListener
        public void onTimeout() {
            // A timeout ends loading; the message needs a context for getString, so it is shown
            // only while attached.
            setLoading(false);
            if (getContext() != null)
                showError(NearbyLocationsFragment.this, getString(de.talnolor.common.R.string.haf_error_current_position_timeout));
        }
    }

    /**
     * Holds only the context; the listener argument is not stored.
     */
    public static class PermissionSettingsClickListener implements View.OnClickListener {
        public final Context context;

        public PermissionSettingsClickListener(Context context, NearbyLocationsListener nearbyLocationsListener) {
            this.context = context;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            AppUtils.openSystemPermissionSettingsForApp(this.context);
        }
    }
}
