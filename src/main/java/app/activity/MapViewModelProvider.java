package app.activity;

import androidx.annotation.Nullable;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * Gives a screen access to the map view model of its scope.
 */
public interface MapViewModelProvider {

    @Nullable
    MapViewModel getViewModel();

    /**
     * Redraws what the screen shows on the map.
     */
    void refresh();

    /**
     * Removes what the screen shows on the map.
     */
    void release();
}
