/*
 * Receives nearby search results for NearbyLocationsFragment: results replace the adapter's list
 * along with the current position, errors are shown as a formatted message, and finish and cancel
 * both end the loading state.
 */
package app.screens;

import adapters.NearbyLocationsAdapter;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.ErrorMessageFormatter;
import app.location.search.LocationListListener;

import java.util.List;
import java.util.Vector;

public class NearbyLocationsListener implements LocationListListener {

    public final NearbyLocationsFragment fragment;

    public NearbyLocationsListener(NearbyLocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RequestError error) {
        // Uses the empty view's context, so the fragment's view must have been created.
        CharSequence text = ErrorMessageFormatter.formatErrorForOutput(
                fragment.emptyView.getContext(), error);

        NearbyLocationsFragment.showError(fragment, text);
    }

    @Override
    public void onLocationsFound(List<Location> list) {
        NearbyLocationsAdapter adapter = fragment.adapter;
        GeoPoint geoPoint = fragment.currentLocation.getGeoPoint();
        // The results are copied into a new Vector, so the adapter holds its own list.
        adapter.locations = new Vector<>(list);
        adapter.geoPoint = geoPoint;
        adapter.refresh();
        // The empty-view hint changes only once a result has arrived.
        fragment.emptyView.setText(fragment.emptyView.getContext().getString(R.string.haf_history_stations_filter_empty_result_hint));
    }

    @Override
    public void onLoadingFinished() {
        fragment.setLoading(false);
    }

    @Override
    public void onCancel() {
        fragment.setLoading(false);

    }
}
