/*
 * Map view model provider for one screen. Every call looks the model up again through
 * MapViewModel.forScreen with the screen's activity, so nothing is cached. Refresh redraws the
 * layers; release empties the layer list and then redraws, so the removed layers disappear.
 */
package app.base;

import app.activity.MapViewModelProvider;

import de.talnolor.map.viewmodel.MapViewModel;

import screen.BackDispatcher;

/**
 * Gives a screen the map model of its own scope.
 */
public class ScreenScope implements MapViewModelProvider {

    public final BackDispatcher screen;

    public ScreenScope(BackDispatcher screen) {
        this.screen = screen;
    }

    public static ScreenScope of(BackDispatcher screen) {
        return new ScreenScope(screen);
    }

    @Override
    public MapViewModel getViewModel() {
        // A detached screen has no activity; returning null here keeps requireActivity from
        // throwing, and refresh and release then do nothing.
        if (screen.getActivity() == null) {
            return null;
        }
        return MapViewModel.forScreen(screen.requireActivity(), screen);
    }

    @Override
    public void refresh() {
        MapViewModel model = getViewModel();
        if (model != null) {
            model.refreshLayers();
        }
    }

    @Override
    public void release() {
        MapViewModel model = getViewModel();
        if (model != null) {
            model.layers.clear();
            model.refreshLayers();
        }
    }
}
