/*
 * Shows the stops near the device's position in a vertical stack: a progress bar, an empty hint
 * and a list. refresh asks the location service for a position with a 15-second limit. It then
 * looks up stops within a maximum distance of 1000 of that point on a background thread. The list,
 * or null on timeout or error, goes back to the UI thread with a NearbyPoiHolder for this view.
 * PoiAdapter keeps its own copy of the stops. Tapping a row calls showDepartures, which stores a
 * departure board request and opens its screen through navigation.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.DispatchRunnable;
import app.location.search.LocalLocationRepository;
import app.location.search.LocationRequestParams;
import app.stationtable.StationTableRequestStore;
import app.wellalin.request.WellaLinRequestFragment;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.Result;
import de.talnolor.utils.ResultKt;

import nearby.NearbyPoiHolder;

import screen.StationTableRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen module listing the stops near the user's position (from the journey-planner
 * server); tapping one shows its departures.
 */
public class HomeModuleNearbyPoiView extends LinearLayout {

    /**
     * The points of interest.
     */
    public class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter's own list: setPois clears and refills it, so the caller's list is copied,
         * not shared.
         */
        public final List<Location> pois = new ArrayList<>();
        @Nullable
        public Location referenceLocation;

        /**
         * A null list leaves the adapter empty. The reference location is stored as given, null
         * included. Every row is then redrawn.
         */
        public void setPois(@Nullable List<Location> newPois, @Nullable Location referenceLocation) {
            pois.clear();
            if (newPois != null) {
                pois.addAll(newPois);
            }
            this.referenceLocation = referenceLocation;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; each row is
            // a bare TextView.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Location poi = pois.get(position);
            TextView row = (TextView) holder.itemView;
            // 12 density-independent pixels converted to pixels and truncated: at density 2.75
            // this gives 33, at 1.5 it gives 18.
            int padding = (int) (12 * row.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setText(poi.getName());
            // The listener captures this row's stop, and a recycled row gets a new listener for
            // its new stop at each bind.
            row.setOnClickListener(v -> showDepartures(poi));
        }

        @Override
        public int getItemCount() {
            return pois.size();
        }
    }

    public final PoiAdapter poiAdapter = new PoiAdapter();
    @Nullable
    public ViewSwitcher navigation;
    /**
     * Set from the device's position in refresh, separately from the adapter's own reference
     * location.
     */
    @Nullable
    public Location referenceLocation;
    public final ProgressBar progressView;
    public final TextView emptyView;
    public final RecyclerView listView;

    /**
     * Children stack in this order: progress bar, empty hint (hidden at first), then the list.
     */
    public HomeModuleNearbyPoiView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        progressView = new ProgressBar(context);
        addView(progressView);
        emptyView = new TextView(context);
        emptyView.setText(R.string.haf_history_stations_filter_empty_result_hint);
        emptyView.setVisibility(GONE);
        addView(emptyView);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(poiAdapter);
        addView(listView);
    }

    /**
     * Finds the user's position, then the stops within 1000 m of it, nearest first; without a
     * position the list stays empty.
     */
    public void refresh() {
        // false shows the progress bar, since the parameter means loaded.
        setLoading(false);
        LocationService locationService = LocationServiceFactory.getLocationService(getContext());
        LocationServiceRequest request = new LocationServiceRequest(new ILocationServiceListener() {
            @Override
            public void onLocationFound(GeoPositioning positioning) {
                GeoPoint point = positioning.getPoint();
                // Built from the point's E6 longitude and latitude, in that order, as the
                // constructor expects.
                referenceLocation = new Location(getContext().getString(R.string.haf_current_position), Location.TYPE_CURRENT_POSITION,
                        point.getLongitudeE6(), point.getLatitudeE6());
                // Only the stop lookup runs off the UI thread; its outcome is dispatched back to
                // the UI thread.
                ConcurrencyUtils.runOnBackgroundThread(() -> {
                    LocationRequestParams params = new LocationRequestParams();
                    params.center = point;
                    params.maxDistance = 1000;
                    // The repository takes an array of parameter sets; here it holds one, centred
                    // on the found point.
                    Result result = new LocalLocationRepository(getContext()).find(new LocationRequestParams[]{params});
                    // The list from getOrNull, which may be null, is passed on unchanged, like the
                    // null on the timeout and error paths.
                    List<?> stops = (List<?>) ResultKt.getOrNull(result);
                    AppUtils.runOnUiThread(new DispatchRunnable(new NearbyPoiHolder(HomeModuleNearbyPoiView.this), stops));
                });
            }

            @Override
            public void onTimeout() {
                // No position came within the limit, so null is dispatched instead of a stop list.
                AppUtils.runOnUiThread(new DispatchRunnable(new NearbyPoiHolder(HomeModuleNearbyPoiView.this), null));
            }

            @Override
            public void onError(ErrorType errorType) {
                AppUtils.runOnUiThread(new DispatchRunnable(new NearbyPoiHolder(HomeModuleNearbyPoiView.this), null));
            }
        });
        // The request gives up after 15000 milliseconds.
        request.setTimeout(15000);
        locationService.requestLocation(request);
    }

    /**
     * Shows the departures of the stop, as the departure board's search does.
     */
    public void showDepartures(@NonNull Location stop) {
        // navigation is never assigned in this class; until some other code sets it, taps on stops
        // do nothing.
        if (navigation == null) {
            return;
        }
        StationTableRequest request = new StationTableRequest();
        request.location = stop;
        // The stop reaches the screen only through this shared store, because the screen's
        // arguments carry nothing but a true flag. For that reason it must be stored before the
        // screen is shown.
        StationTableRequestStore.instance.setRequestParams(request);
        WellaLinRequestFragment screen = new WellaLinRequestFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_STATION_TABLE_START_SEARCH", true);
        screen.setArguments(args);
        navigation.showScreen(screen, StationTable.INSTANCE, 7);
    }

    /**
     * Shows the list as loaded (true) or still loading.
     */
    public void setLoading(boolean loaded) {
        // false shows the progress bar, true hides it.
        progressView.setVisibility(loaded ? GONE : VISIBLE);
    }

    /**
     * Shows the empty hint instead of the list when there are no points of interest.
     */
    public void setEmptyState(boolean error, boolean empty) {
        // The hint and the list are always shown opposite each other.
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        listView.setVisibility(empty ? GONE : VISIBLE);
    }
}
