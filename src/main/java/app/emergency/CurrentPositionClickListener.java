/*
 * On a click, asks for the device's last known position and, if one arrives, sets it as the
 * station of the request screen's location requester, named with the current-position text.
 */
package app.emergency;

import android.view.View;

import app.location.LocationRequester;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.data.Location;
import de.talnolor.positioning.LocationService;

/**
 * The current position button of the station table request screen: the device's last known
 * position becomes the station of the request.
 */
public final class CurrentPositionClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    public CurrentPositionClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The button stays disabled until the lookup answers, so a second tap cannot start another
        // lookup while one is pending.
        view.setEnabled(false);
        new LocationService(view.getContext()).getLastLocation(position -> {
            view.setEnabled(true);
            // The button is re-enabled first, so it comes back even when no position is known or
            // the fragment has no location requester and nothing is set.
            if (position == null || fragment.getLocationRequester() == null) {
                return;
            }
            Location location = new Location(view.getContext().getString(de.talnolor.common.R.string.haf_current_position));
            // X holds the longitude and Y the latitude.
            location.setX(position.getLongitude());
            location.setY(position.getLatitude());
            location.setWasCurrentPosition(true);
            fragment.getLocationRequester().setLocation(location, LocationRequester.ID_STATION);
        });
    }
}
