/*
 * Searches locations matching one given in the arguments and lists them as tappable rows in a
 * scroll view. onViewCreated parses the argument and calls search, which starts a SearchTask whose
 * ResultListener passes the found locations to reset. reset fills the list, and tapping a row
 * delivers that location through FragmentResultManager and goes back. The searchTask field is
 * shared: search sets it, reset with stopSearch cancels and clears it, and onLoadingFinished
 * clears it.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.dispatch.DispatchTask;
import app.location.search.LocationListListener;
import app.location.search.LocationRepositoryKt;
import app.location.search.LocationRequestParams;
import app.location.search.SearchTask;
import app.planner.actions.BackPressCallback;
import app.ui.ActionRunnable;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ErrorMessageFormatter;

import screen.BackDispatcher;

/**
 * Lists the locations that match the location to verify ("LocationVerify.Location" in the
 * arguments); the chosen one is delivered like a location search result. Back stops a running
 * search.
 */
public class ConnectionSearchPanel extends BackDispatcher {

    /**
     * The inner vertical list that holds the rows; null until onCreateView, and reset only stops
     * the search while it is null.
     */
    @Nullable
    public ViewGroup container;
    /**
     * The running search, or null when none runs.
     */
    @Nullable
    public SearchTask searchTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queueAction(new DispatchTask(this, new BackPressCallback(this)));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // Rows go into the inner list, because a ScrollView holds a single child.
        container = list;
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments or that key, no search starts and the list stays empty.
        String locationText = args != null ? args.getString("LocationVerify.Location") : null;
        if (locationText != null) {
            search(Location.createLocation(locationText));
        }
    }

    /**
     * Searches the locations matching the given one.
     */
    public void search(Location location) {
        // Stops any earlier search and clears its rows before starting the new one.
        reset(null, true);
        LocationRequestParams request = new LocationRequestParams();
        request.location = location;
        // The query text is the location's own name.
        request.query = location.getName();
        SearchTask task = new SearchTask(LocationRepositoryKt.createRepository(requireContext()), request);
        task.setListener(new ResultListener(this));
        // Stored before start, so a later reset can cancel it.
        searchTask = task;
        task.start();
    }

    /**
     * Shows the locations; null or an empty list leaves the panel empty.
     */
    public void reset(@Nullable List<Location> locations, boolean stopSearch) {
        if (stopSearch) {
            if (searchTask != null) {
                // The search is cancelled through its job, and the reference is dropped in every
                // case.
                searchTask.job.cancel();
            }
            searchTask = null;
        }
        if (container == null) {
            return;
        }
        container.removeAllViews();
        // Null just clears the list; an empty list does the same, since the loop below runs zero
        // times.
        if (locations == null) {
            return;
        }
        // 12 dp in pixels, truncated: density 2.0 gives 24, density 1.5 gives 18.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final Location location : locations) {
            TextView row = new TextView(requireContext());
            row.setText(location.getName());
            row.setPadding(padding, padding, padding, padding);
            // Each row's click captures its own location from the loop.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliver(location);
                }
            });
            container.addView(row);
        }
    }

    public void reset() {
        reset(null, true);
    }

    /**
     * Hands the chosen location back under the request key of the arguments and closes the panel.
     */
    public void deliver(Location location) {
        Bundle args = getArguments();
        // Without a request key no result is sent, but the panel still goes back.
        if (args != null && args.getString(LocationSearchFragment.ARG_REQUEST_KEY) != null) {
            Bundle result = new Bundle();
            result.putString("LocationSearch.ResultLocation", location.getLocationAsString());
            // Bundle.getInt gives 0 when the result id is absent.
            result.putInt("LocationSearch.ResultId", args.getInt(LocationSearchFragment.ARG_RESULT_ID));
            FragmentResultManager.INSTANCE.deliverResult(args.getString(LocationSearchFragment.ARG_REQUEST_KEY), result);
        }
        ((ScreenNavigation) getViewSwitcher()).goBack();
    }

    /**
     * Shows the found locations, or the error in a dialog.
     */
    public static class ResultListener implements LocationListListener {
        public final ConnectionSearchPanel panel;

        public ResultListener(ConnectionSearchPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onLocationsFound(List<Location> list) {
            // false keeps searchTask; onLoadingFinished clears it afterwards.
            panel.reset(list, false);
        }

        @Override
        public void onError(RequestError error) {
            // Skipped when the panel has no context, since the message is formatted from it; it is
            // shown on the UI thread through ActionRunnable.
            if (panel.getContext() != null) {
                AppUtils.runOnUiThread(new ActionRunnable(panel, ErrorMessageFormatter.formatErrorForOutput(panel.getContext(), error)));
            }
        }

        @Override
        public void onLoadingFinished() {
            // Only drops the reference; nothing is cancelled here.
            panel.searchTask = null;
        }
    }
}
