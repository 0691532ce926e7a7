/*
 * Decides whether a last known fix can be reused. A missing fix, or one older than
 * LOCATION_TIMEOUT, starts a fresh request; a newer one is posted directly as a status-2 result.
 * Example: a fix 90 seconds old is reused, while one 150 seconds old triggers requestLocation.
 */
package app.emergency;

import androidx.annotation.Nullable;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.PositioningResult;

import app.data.DateAndTime;

public class LastKnownLocationHandler implements LocationService.LastLocationCallback {
    public final EmergencyLocationViewModel viewModel;

    public LastKnownLocationHandler(EmergencyLocationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void set(@Nullable GeoPositioning locationResult) {
        if (locationResult == null) {
            viewModel.requestLocation();
        } else if (new DateAndTime().instant.millis - locationResult.getTimestamp().instant.millis > EmergencyLocationViewModel.LOCATION_TIMEOUT) {
            viewModel.requestLocation();
        } else {
            viewModel.locationResult.postValue(new PositioningResult(locationResult, 2, null));
        }
    }
}
