package base;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * A screen that can show the main map's content. A screen that takes the model overrides
 * {@link #bindModel}; by default it keeps its own map and declines.
 */
public interface ModelScreen {

    /**
     * Offers the screen the map model; returns true when the screen took it.
     */
    default boolean bindModel(MapViewModel model) {
        return false;
    }

    /**
     * Takes back a model given to {@link #bindModel}.
     */
    default void unbindModel(MapViewModel model) {
    }
}
