/*
 * Forwards map location selection and clearing to the listener the map view model currently holds,
 * after clearing the navigation back stack, so each map pick or clear also resets the navigation
 * history.
 */
package app.screens;

import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;

import de.talnolor.app.ViewSwitcher;

public class MapLocationForwarder implements MapViewModel.LocationSelectionListener {
    public final ViewSwitcher navigation;
    public final MapViewModel viewModel;

    public MapLocationForwarder(MapScreen fragment, ViewSwitcher navigation, MapViewModel viewModel) {
        this.navigation = navigation;
        this.viewModel = viewModel;
    }

    @Override
    public void onLocationSelected(Location location) {
        navigation.clearBackStack();
        navigation.clearBackStack();
        // The listener is read from the view model on each event, so one set later still receives
        // it; with a null listener only the back stack is cleared.
        MapViewModel.LocationSelectionListener listener = viewModel.locationSelectionListener;
        if (listener != null) {
            listener.onLocationSelected(location);
        }
    }

    @Override
    public void onLocationCleared(Location location) {
        navigation.clearBackStack();
        navigation.clearBackStack();
        MapViewModel.LocationSelectionListener listener = viewModel.locationSelectionListener;
        if (listener != null) {
            listener.onLocationCleared(location);
        }
    }
}
