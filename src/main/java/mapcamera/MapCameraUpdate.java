/*
 * Holds one camera change for a map as the zoom-and-position builder given at construction, kept
 * in a final field.
 */
package mapcamera;

import androidx.annotation.NonNull;

import de.talnolor.maps.component.ZoomPositionBuilder;

/**
 * A camera change for a map.
 */
public class MapCameraUpdate {
    @NonNull
    public final ZoomPositionBuilder position;

    public MapCameraUpdate(@NonNull ZoomPositionBuilder position) {
        this.position = position;
    }
}
