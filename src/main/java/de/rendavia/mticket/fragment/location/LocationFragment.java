/*
 * Lets the user pick one location, or for a "via" field (maxSelection above 1) several, from
 * search results and a second list section. That section shows the recently stored locations in
 * single-select mode and the already picked ones in multi-select mode. Typing runs search, which
 * fires a StationRequest through an AsyncRequest with a LocationLoadCallback, and only the newest
 * request is kept running. setMaxSelection has to be called before onCreateView, because the mode
 * chosen there fixes the adapter's second list and whether stored locations are loaded. The static
 * package-level accessors at the end let other classes of this package read and change the private
 * state.
 */
package de.rendavia.mticket.fragment.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import async.AsyncRequest;
import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.async.write.InsertAllTicketsTask;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.request.location.StationRequest;
import de.talnolor.ui.view.AfterTextChangedWatcher;
import de.tickeos.mobile.android.R;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The location picker of a location field: searches the field's "autocomplete_url" for what the
 * user types, lists the results below the stored (recently picked) locations, or below the picked
 * ones for a "via" field, and gives the picked list back to the field under EXTRA_LOCATIONS. A
 * picked location is stored with the time of the pick; a long tap takes a row off its list.
 */
public class LocationFragment extends ActivityHost implements LocationFragmentHost {

    /**
     * The value is the whole picked list as an ArrayList of BaseLocation, put into the result
     * Intent in pick.
     */
    public static final String EXTRA_LOCATIONS = "de.rendavia.mticket.LOCATIONS";

    private final String autocompleteUrl;
    private final String query;
    private final ArrayList<BaseLocation> locations;
    private final String label;
    /**
     * The same list object is handed to the adapter, so it is only ever changed in place with
     * clear and addAll, followed by notifyDataSetChanged.
     */
    private final ArrayList<BaseLocation> candidates = new ArrayList<>();
    private final ArrayList<BaseLocation> recentLocations = new ArrayList<>();
    /**
     * The default of 1 means single select: a pick replaces the previous one and closes the
     * picker.
     */
    private int maxSelection = 1;
    /**
     * The flag is remembered so a view created after setLoading still starts with the right
     * progress bar visibility.
     */
    private boolean loading;
    private Location currentLocation;
    private int state;
    /**
     * While this is non-null, setNearbyLocations no longer overwrites the candidates.
     */
    private String requestTag;
    /**
     * This holds the last started request. It is cancelled when a newer search starts and when the
     * view is destroyed.
     */
    private AsyncRequest<?> currentLoadingRequest;
    private LocationAdapter adapter;
    View mProgressbarHorizontal;

    public LocationFragment(String autocompleteUrl, String query, ArrayList<BaseLocation> locations, String label) {
        this.autocompleteUrl = autocompleteUrl;
        this.query = query;
        // A null list becomes an empty one, so pick, the adapter and the result Intent never see
        // null.
        this.locations = locations != null ? locations : new ArrayList<BaseLocation>();
        this.label = label;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickeos_fragment_location, container, false);
        mProgressbarHorizontal = view.findViewById(R.id.progressbar_horizontal);
        mProgressbarHorizontal.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        // In multi-select mode the second section is the picked list itself, so picks and removals
        // show up there directly.
        adapter = new LocationAdapter(getContext(), R.layout.tickeos_location_row, candidates, isMultiSelect() ? locations : recentLocations);
        if (!isMultiSelect()) {
            adapter.setRecentHeader(getText(R.string.tickeos_headline_recent_locations));
            // Stored locations are loaded in the background only in single-select mode, where they
            // fill recentLocations.
            new LoadLocationsTask(this, getContext()).execute();
        }
        ListView list = view.findViewById(R.id.tickeos_location_list);
        adapter.setListView(list);
        adapter.setLocation(currentLocation);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                pick((BaseLocation) adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
                // Only rows of the second section can be removed. Other rows return false and
                // leave the long tap unconsumed.
                return adapter.isRecentPosition(position) && confirmRemove((BaseLocation) adapter.getItem(position));
            }
        });
        EditText search = view.findViewById(R.id.tickeos_location_search);
        search.addTextChangedListener((AfterTextChangedWatcher) s -> search(s.toString().trim()));
        // The initial query is set after the watcher is attached, so a non-empty query starts a
        // search as soon as the view is built.
        search.setText(query);
        return view;
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(label);
    }

    @Override
    public void onDestroyView() {
        // The adapter's sensors are stopped and a running search is cancelled, so neither keeps
        // reporting to a view that is gone.
        adapter.stopSensors();
        if (currentLoadingRequest != null) {
            currentLoadingRequest.cancel(true);
        }
        super.onDestroyView();
    }

    /**
     * Asks the autocomplete URL for the locations matching the text ("q"); the answer goes to
     * LocationLoadCallback.
     */
    private void search(String text) {
        // Without a URL or with blank text nothing is requested, and the previous results stay
        // listed.
        if (TextUtils.isEmpty(autocompleteUrl) || text.isEmpty()) {
            return;
        }
        if (currentLoadingRequest != null) {
            currentLoadingRequest.cancel(true);
        }
        try {
            // A URL that already has a query string gets "&q=" appended, any other URL "?q=".
            // URLEncoder turns "Haupt Bf" into "Haupt+Bf".
            StationRequest request = new StationRequest(getContext(), new URL(autocompleteUrl
                    + (autocompleteUrl.contains("?") ? "&" : "?") + "q=" + URLEncoder.encode(text, "UTF-8")));
            AsyncRequest<List<BaseLocation>> asyncRequest = new AsyncRequest<>(new LocationLoadCallback(this, text));
            currentLoadingRequest = asyncRequest;
            state = 1;
            mProgressbarHorizontal.setVisibility(View.VISIBLE);
            asyncRequest.execute(request);
        } catch (Exception e) {
            LogCat.stackTrace("LocationFragment", e);
        }
    }

    /**
     * Takes the location into the picked list (the only one, unless the field takes more), stores
     * it with the time of the pick and gives the list back to the field.
     */
    private void pick(final BaseLocation location) {
        // In multi-select mode a duplicate is ignored, and so is any pick once the list is full.
        // For example, with maxSelection 3 and three locations picked, a fourth tap does nothing.
        if (!isMultiSelect()) {
            locations.clear();
        } else if (locations.contains(location) || locations.size() >= maxSelection) {
            return;
        }
        locations.add(location);
        // The pick time is set before the location is stored, so the stored copy carries it.
        location.setTimestamp(System.currentTimeMillis());
        // The task gets the application context, which stays valid after this fragment is popped a
        // few lines later.
        new InsertAllTicketsTask(getContext().getApplicationContext(), Collections.singletonList(location)).execute();
        Intent data = new Intent();
        data.putExtra(EXTRA_LOCATIONS, locations);
        deliverResult(Activity.RESULT_OK, data);
        // The result is delivered before the picker leaves the back stack.
        getEosFragmentManager().popBackStack();
    }

    /**
     * Asks whether the location goes off its list: a picked one of a "via" field
     * (RemoveLocationListener), otherwise a stored one (DeleteLocationTask).
     */
    private boolean confirmRemove(final BaseLocation location) {
        // Multi-select mode only takes the location off the picked list. Single-select mode
        // deletes the stored location and drops it from the recent list at once, without waiting
        // for the delete task.
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.tickeos_location_remove, location.getName()))
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_set, isMultiSelect() ? new RemoveLocationListener(this, location)
                        : (dialog, which) -> {
                            new DeleteLocationTask(getContext()).execute(location);
                            recentLocations.remove(location);
                            adapter.notifyDataSetChanged();
                        })
                .show();
        // The long tap counts as handled as soon as the dialog is shown, whatever the user then
        // answers.
        return true;
    }

    private boolean isMultiSelect() {
        return maxSelection > 1;
    }

    /**
     * The recent list is refilled in place. The adapter is notified only if the view exists;
     * otherwise onCreateView picks up the filled list.
     */
    public void onRecentLocationsLoaded(List<BaseLocation> locations) {
        recentLocations.clear();
        recentLocations.addAll(locations);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (mProgressbarHorizontal != null) {
            mProgressbarHorizontal.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The location is kept for a view created later and also passed to an existing adapter. It
     * stays null until this is called.
     */
    public void setCurrentLocation(Location location) {
        currentLocation = location;
        if (adapter != null) {
            adapter.setLocation(location);
        }
    }

    /**
     * The stations near the device, listed while nothing was searched.
     */
    public void setNearbyLocations(ArrayList<BaseLocation> nearbyLocations) {
        // Nearby stations fill the list only until a request tag is set, so they never replace
        // search results.
        if (requestTag == null) {
            candidates.clear();
            candidates.addAll(nearbyLocations);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    static void setState(LocationFragment fragment, int state) {
        fragment.state = state;
    }

    /**
     * A null answer just clears the results. Nothing is redrawn here; notifyResultsChanged has to
     * follow.
     */
    static void onLocationLoaded(LocationFragment fragment, List<BaseLocation> locations) {
        fragment.candidates.clear();
        if (locations != null) {
            fragment.candidates.addAll(locations);
        }
    }

    static void setRequestTag(LocationFragment fragment, String requestTag) {
        fragment.requestTag = requestTag;
    }

    /**
     * Both notify helpers dereference the adapter, which exists only after onCreateView.
     */
    static void notifyResultsChanged(LocationFragment fragment) {
        fragment.adapter.notifyDataSetChanged();
    }

    static void notifyLocationsChanged(LocationFragment fragment) {
        fragment.adapter.notifyDataSetChanged();
    }

    static Context getHostContext(LocationFragment fragment) {
        return fragment.getContext();
    }

    static void setCurrentLoadingRequest(LocationFragment fragment, AsyncRequest<?> request) {
        fragment.currentLoadingRequest = request;
    }

    /**
     * The live list is returned, not a copy, so changes made through it end up in the next
     * delivered result.
     */
    static ArrayList<BaseLocation> getLocationList(LocationFragment fragment) {
        return fragment.locations;
    }
}
