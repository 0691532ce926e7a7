package de.talnolor.haconmap.component;

import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.positioning.GeoPositioning;

/**
 * The map view component of a map screen. The map engine is not part of this app: the component
 * keeps the camera and display state the screen asks for and draws nothing itself.
 */
public class HaconMapComponent {
    @Nullable
    public ZoomPositionBuilder camera;
    @Nullable
    public ZoomPositionBuilder initialPosition;
    public float zoom = 14f;
    public boolean centerMarkerDisabled;
    public int refreshCount;

    public void moveCamera(@Nullable ZoomPositionBuilder position) {
        if (position != null) {
            camera = position;
            if (position.zoom != null) {
                zoom = position.zoom;
            }
        }
    }

    public void setDisableCenterMarker(boolean disabled) {
        this.centerMarkerDisabled = disabled;
    }

    /**
     * Redraws the map with the current content.
     */
    public static void refreshMap(HaconMapComponent component) {
        component.refreshCount++;
    }

    public static void updateMapView(HaconMapComponent component) {
        refreshMap(component);
    }

    public static void showInitialPosition(HaconMapComponent component) {
        if (component.initialPosition != null) {
            component.moveCamera(component.initialPosition);
        }
    }

    public static void applyZoom(HaconMapComponent component, float zoom) {
        component.zoom = zoom;
    }

    public static void animateZoom(HaconMapComponent component, float zoom) {
        component.zoom = zoom;
    }

    /**
     * Moves the camera to the last known device position, as described by the builder.
     */
    public static void zoomToLastPosition(HaconMapComponent component, ZoomPositionBuilder builder, @Nullable GeoPositioning position) {
        if (position != null) {
            GeoPoint point = position.getPoint();
            component.moveCamera(builder.setBounds(point));
        }
    }
}
