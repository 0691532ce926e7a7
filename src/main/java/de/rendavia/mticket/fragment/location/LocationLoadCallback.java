/*
 * Handles the outcome of a remote location search for a LocationFragment through the fragment's
 * static helpers. On HTTP 200 it sets the fragment's state, passes the locations and the request
 * tag, and notifies. Any other status shows an error dialog and records a tracking event. Both
 * paths then clear the fragment's current request and hide the horizontal progress bar. An
 * authentication request is only logged.
 */
package de.rendavia.mticket.fragment.location;

import android.view.View;

import async.AsyncRequest;
import async.AsyncResult;
import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.tracking.Tracker;

import java.net.HttpURLConnection;
import java.util.List;

public class LocationLoadCallback implements AsyncRequest.AsyncCallbackAdapter<List<BaseLocation>> {

    public final LocationFragment fragment;
    public final String requestTag;

    public LocationLoadCallback(LocationFragment fragment, String requestTag) {
        this.fragment = fragment;
        this.requestTag = requestTag;
    }

    @Override
    public void onResult(AsyncResult<List<BaseLocation>> result) {
        HttpResponseStatus response = result.response.getStatus();
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            // Results are stored before the request tag is set and listeners are notified, so the
            // notification sees the new data.
            LocationFragment.setState(fragment, 2);
            LocationFragment.onLocationLoaded(fragment, result.data);
            LocationFragment.setRequestTag(fragment, requestTag);
            LocationFragment.notifyResultsChanged(fragment);

        } else {
            // Any non-200 status, including other 2xx codes, is treated as an error.
            DialogFactory.createErrorDialog(LocationFragment.getHostContext(fragment), response).show();

            Tracker.getInstance().trackErrorEvent("global", DialogFactory.getErrorMessage(fragment.getActivity(), response, null).toString());
        }

        // Runs on success and on error, so a new request can start afterwards.
        LocationFragment.setCurrentLoadingRequest(fragment, (AsyncRequest) null);
        fragment.mProgressbarHorizontal.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAuthRequired() {
        // No retry or dialog follows, so the fragment's current request and progress bar are left
        // as they were.
        LogCat.e("LocationFragment", "requestUpdate: onAuthRequired");
    }

}
