package app.base;

import android.os.Bundle;
import android.view.View;

import app.screens.NearbyLocationsFragment;
import app.wellalin.request.WellaLinRequestFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;

import screen.StationTableRequest;

/**
 * Opens the list of stops near the station table's location (or near the device when none is
 * set). The button stays disabled until the station table resumes.
 */
public final class NearbyLocationsClickListener implements View.OnClickListener {

    public final WellaLinRequestFragment fragment;

    public NearbyLocationsClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        StationTableRequest request = (StationTableRequest) fragment.getStateHolder().getRequestParams();
        Location location = request != null ? request.location : null;
        Bundle args = new Bundle();
        args.putString("ARG_LOCATION_KEY", location != null ? location.getLocationAsString() : null);
        NearbyLocationsFragment screen = new NearbyLocationsFragment();
        screen.setArguments(args);
        ((ScreenNavigation) fragment.getViewSwitcher()).push(screen, 7);
    }
}
