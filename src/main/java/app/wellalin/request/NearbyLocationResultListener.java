package app.wellalin.request;

import android.os.Bundle;

import app.dataflow.observer.ResultListener;

/**
 * Result of the location search for the nearby station of the station table request.
 */
public final class NearbyLocationResultListener implements ResultListener {
    public final WellaLinRequestFragment fragment;

    public NearbyLocationResultListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String requestKey, Bundle result) {
        fragment.onLocationResult(requestKey, result);
    }
}
