package de.talnolor.maps.floorchooser;

/**
 * Connects a floor chooser to the map.
 */
public final class FloorChooserController {

    private FloorChooserController() {
    }

    /**
     * Told when the floor chooser is opened.
     */
    public interface Callback {
    }
}
