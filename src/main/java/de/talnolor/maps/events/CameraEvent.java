package de.talnolor.maps.events;

import androidx.annotation.Nullable;

import de.talnolor.maps.component.ZoomPositionBuilder;

/**
 * The map camera moved (by the user or the app).
 */
public class CameraEvent {
    @Nullable
    public final ZoomPositionBuilder position;
    public final boolean byUser;

    public CameraEvent(@Nullable ZoomPositionBuilder position, boolean byUser) {
        this.position = position;
        this.byUser = byUser;
    }
}
