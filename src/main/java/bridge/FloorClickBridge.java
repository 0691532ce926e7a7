package bridge;

import de.talnolor.maps.floorchooser.FloorAdapter;

/**
 * Passes floor clicks to the floor chooser view (target).
 */
public class FloorClickBridge implements FloorAdapter.OnFloorClickListener {

    public final Object target;

    public FloorClickBridge(Object target) {
        this.target = target;
    }
}
