package locationerrors;

import android.view.View;

import app.screens.NearbyLocationsFragment;

import de.talnolor.positioning.ILocationServiceListener;

/**
 * The device position could not be found: the nearby locations screen stops loading and shows
 * the hint to allow location access.
 */
public class LocationErrorTask implements Runnable {

    public final NearbyLocationsFragment.LocationServiceCallback callback;
    public final ILocationServiceListener.ErrorType errorType;

    public LocationErrorTask(NearbyLocationsFragment.LocationServiceCallback callback, ILocationServiceListener.ErrorType errorType) {
        this.callback = callback;
        this.errorType = errorType;
    }

    @Override
    public void run() {
        NearbyLocationsFragment fragment = callback.fragment;
        fragment.setLoading(false);
        if (fragment.permissionMessageView != null) {
            fragment.permissionMessageView.setVisibility(View.VISIBLE);
        }
    }
}
