package de.talnolor.googlemap.component;

import androidx.annotation.Nullable;

import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.component.ZoomPositionBuilder;
import mapcamera.MapCameraUpdate;
import mapevents.MapEvents;
import mapevents.MapResult;

/**
 * The map component for the external map engine. The engine is not part of this app: the
 * component keeps the camera, tile and setup state and draws nothing itself.
 */
public class GoogleMapComponent {

    /**
     * Gets told once the map is set up.
     */
    public interface Callback {
        void onMapReady();
    }

    @Nullable
    public MapEvents googleMap;
    public boolean setUp;
    @Nullable
    public Callback callback;
    @Nullable
    public ZoomPositionBuilder camera;
    @Nullable
    public ZoomPositionBuilder pendingUpdate;
    @Nullable
    public ZoomPositionBuilder initialPosition;
    @Nullable
    public TileUrlProvider tileUrlProvider;
    @Nullable
    public Object tileOverlay;

    public void setGoogleMap(@Nullable MapEvents googleMap) {
        this.googleMap = googleMap;
    }

    public void setUpMap() {
        setUp = true;
        applyPendingUpdate(this);
    }

    public void moveCamera(@Nullable ZoomPositionBuilder position) {
        if (setUp) {
            camera = position;
        } else {
            pendingUpdate = position;
        }
    }

    public static void runPendingUpdate(GoogleMapComponent component) {
        applyPendingUpdate(component);
    }

    public static void applyPendingUpdate(GoogleMapComponent component) {
        if (component.pendingUpdate != null) {
            component.camera = component.pendingUpdate;
            component.pendingUpdate = null;
        }
    }

    public static void showInitialPosition(GoogleMapComponent component) {
        if (component.initialPosition != null) {
            component.moveCamera(component.initialPosition);
        }
    }

    public static void applyCameraUpdate(GoogleMapComponent component, MapCameraUpdate update) {
        component.moveCamera(update.position);
    }

    public static void applyTileOverlay(GoogleMapComponent component, TileUrlProvider provider, @Nullable Object overlay) {
        component.tileUrlProvider = provider;
        component.tileOverlay = overlay;
    }

    /**
     * Runs the two callbacks in order.
     */
    public static void runCallbacks(@Nullable Runnable first, @Nullable Runnable second) {
        if (first != null) {
            first.run();
        }
        if (second != null) {
            second.run();
        }
    }

    /**
     * Setting up the map of a component once the engine has delivered it.
     */
    public static class MapSetup {
        public final GoogleMapComponent component;

        public MapSetup(GoogleMapComponent component) {
            this.component = component;
        }
    }

    /**
     * What to do with the result of a map action, and what to run after it.
     */
    public static class MapCallbacks {

        /**
         * Handles a map result.
         */
        public interface ResultHandler {
            void handle(MapResult result);
        }

        public final ResultHandler resultHandler;
        @Nullable
        public final Runnable onDone;

        public MapCallbacks(ResultHandler resultHandler, @Nullable Runnable onDone) {
            this.resultHandler = resultHandler;
            this.onDone = onDone;
        }
    }
}
