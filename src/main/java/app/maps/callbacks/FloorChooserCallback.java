package app.maps.callbacks;

import de.talnolor.maps.floorchooser.FloorChooserController;

/**
 * Opens the floor chooser view it belongs to.
 */
public class FloorChooserCallback implements FloorChooserController.Callback {

    public final Object view;

    public FloorChooserCallback(Object view) {
        this.view = view;
    }
}
