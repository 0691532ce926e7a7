package de.talnolor.googlemap.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.List;

import app.actions2.ArgsActionRunner;
import app.data.Connection;
import app.data.JourneyStops;
import app.dispatch.DispatchTask;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.component.google.GoogleMapMyLocationMarkerRotationHelper;
import de.talnolor.positioning.LocationServiceFactory;
import mapcamera.MapCameraUpdate;
import mapevents.MapEvents;
import mapevents.MapResult;
import mapstate.MapConnectionState;

/**
 * The map component for the external map engine: puts the engine's map view on the screen, and
 * once the map is there moves its camera, lays the tiles of MAP_TILE_URL under it, shows the own
 * position (turned by the marker rotation helper) and draws the locations and journeys of a map
 * model as markers and lines.
 */
public class GoogleMapComponent {

    /**
     * Gets told once the map is set up.
     */
    public interface Callback {
        void onMapReady();
    }

    @NonNull
    public final Context context;
    @NonNull
    public final MapView mapView;
    @Nullable
    public LifecycleOwner owner;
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
    public TileOverlay tileOverlay;
    public boolean tilesVisible = true;

    public GoogleMapComponent(@NonNull Context context) {
        this.context = context;
        this.mapView = new MapView(context);
    }

    /**
     * Asks the engine for the map; it is set up on the main thread once it is there.
     */
    public void start(@NonNull LifecycleOwner owner) {
        this.owner = owner;
        mapView.getMapAsync(map -> new DispatchTask(new MapSetup(this), new MapEvents(map)).run());
    }

    public void setGoogleMap(@Nullable MapEvents googleMap) {
        this.googleMap = googleMap;
    }

    public void setUpMap() {
        setUp = true;
        String tiles = MainConfig.instance.getString("MAP_TILE_URL", "");
        if (googleMap != null && !tiles.isEmpty()) {
            new ArgsActionRunner(this, new TileUrlProvider(tiles), googleMap).run();
        }
        if (googleMap != null && owner != null && LocationServiceFactory.getLocationService(context).hasPermission()) {
            googleMap.map.setMyLocationEnabled(true);
            new GoogleMapMyLocationMarkerRotationHelper().attach(context, googleMap.map, owner);
        }
        new app.activity.DispatchTask(this).run();
        applyPendingUpdate(this);
    }

    public void moveCamera(@Nullable ZoomPositionBuilder position) {
        if (!setUp || googleMap == null) {
            pendingUpdate = position;
            return;
        }
        camera = position;
        if (position == null || position.bounds.length == 0) {
            return;
        }
        CameraUpdate update;
        if (position.bounds.length == 1 || position.zoom != null) {
            LatLngBounds bounds = boundsOf(position.bounds);
            update = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), position.zoom != null ? position.zoom : 15f);
        } else {
            int padding = (int) (48 * context.getResources().getDisplayMetrics().density);
            update = CameraUpdateFactory.newLatLngBounds(boundsOf(position.bounds), padding);
        }
        if (position.animated) {
            googleMap.map.animateCamera(update);
        } else {
            googleMap.map.moveCamera(update);
        }
    }

    private static LatLngBounds boundsOf(GeoPoint[] points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (GeoPoint point : points) {
            builder.include(latLng(point));
        }
        return builder.build();
    }

    private static LatLng latLng(GeoPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void setStyle(@NonNull String style) {
        if (googleMap != null) {
            googleMap.map.setMapStyle(new MapStyleOptions(style));
        }
    }

    public void setTilesVisible(boolean visible) {
        tilesVisible = visible;
        if (tileOverlay != null) {
            tileOverlay.setVisible(visible);
        }
    }

    /**
     * Draws what a map model shows: each location as a marker tagged with it, a journey with its
     * position (a vehicle) as a marker tagged with the journey, each other journey and each ride of a
     * connection as a line through its stops with a marker on each stop. The tiles stay.
     */
    public void draw(@NonNull List<MapConnectionState> contents) {
        if (googleMap == null) {
            return;
        }
        GoogleMap map = googleMap.map;
        map.clear();
        if (tileUrlProvider != null) {
            applyTileOverlay(this, tileUrlProvider, googleMap);
        }
        for (MapConnectionState state : contents) {
            if (state.item instanceof Location) {
                addMarker(map, (Location) state.item);
            } else if (state.item instanceof Journey && state.focus instanceof GeoPoint) {
                // A vehicle of the live map where it is, named by its line.
                Marker marker = map.addMarker(new MarkerOptions().position(latLng((GeoPoint) state.focus)).title(((Journey) state.item).getName()));
                marker.setTag(state.item);
            } else if (state.item instanceof Journey && ((Journey) state.item).getAllStops() != null) {
                addLine(map, ((Journey) state.item).getAllStops());
            } else if (state.item instanceof Connection) {
                Connection connection = (Connection) state.item;
                for (int i = 0; i < connection.getSectionCount(); i++) {
                    if (connection.getSection(i) instanceof JourneyStops) {
                        addLine(map, (JourneyStops) connection.getSection(i));
                    }
                }
            }
        }
    }

    /**
     * A line through the stops, with a marker on each.
     */
    private void addLine(GoogleMap map, JourneyStops stops) {
        PolylineOptions line = new PolylineOptions().color(0xFF1565C0).width(5 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < stops.getStopCount(); i++) {
            Location location = stops.getStop(i).getLocation();
            if (location.hasCoordinates()) {
                line.add(latLng(location.getGeoPoint()));
                addMarker(map, location);
            }
        }
        map.addPolyline(line);
    }

    private static void addMarker(GoogleMap map, Location location) {
        if (location.hasCoordinates()) {
            Marker marker = map.addMarker(new MarkerOptions().position(latLng(location.getGeoPoint())).title(location.getName()));
            marker.setTag(location);
        }
    }

    public static void runPendingUpdate(GoogleMapComponent component) {
        applyPendingUpdate(component);
    }

    public static void applyPendingUpdate(GoogleMapComponent component) {
        if (component.pendingUpdate != null && component.setUp) {
            ZoomPositionBuilder update = component.pendingUpdate;
            component.pendingUpdate = null;
            component.moveCamera(update);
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

    /**
     * Lays the provider's tiles under the markers and lines of the map.
     */
    public static void applyTileOverlay(GoogleMapComponent component, TileUrlProvider provider, @NonNull MapEvents map) {
        component.tileUrlProvider = provider;
        component.tileOverlay = map.map.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
        component.tileOverlay.setVisible(component.tilesVisible);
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
