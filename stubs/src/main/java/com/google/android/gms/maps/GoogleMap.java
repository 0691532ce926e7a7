/*
 * Keeps markers, lines, tile overlays, camera and own position in fields that its MapView reads
 * while drawing; most changes ask that view to redraw.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the map engine (the renderer is not part of this app): keeps what the app hands the
 * map (markers, lines, tile overlays, the camera, the background colour of a style, the own
 * position) for its {@link MapView} to draw as plain shapes, and passes taps on.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    final MapView view;
    public final List<Marker> markers = new CopyOnWriteArrayList<>();
    public final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    public final List<TileOverlay> tileOverlays = new CopyOnWriteArrayList<>();
    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    /** A box to fit once the view has its size. */
    CameraUpdate pendingBounds;
    public int backgroundColor = 0xFFF2EFE9;
    boolean myLocationEnabled;
    LocationSource locationSource;
    public Location myLocation;
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;
    private final LocationSource.OnLocationChangedListener positions = location -> {
        myLocation = location;
        invalidate();
    };

    GoogleMap(MapView view) {
        this.view = view;
    }

    private void invalidate() {
        view.postInvalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        invalidate();
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, this::invalidate);
        tileOverlays.add(overlay);
        invalidate();
        return overlay;
    }

    /**
     * Takes the markers, lines and tile overlays off the map.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
        tileOverlays.clear();
        invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            target = update.target;
            zoom = update.zoom;
            pendingBounds = null;
        } else if (view.getWidth() == 0 || view.getHeight() == 0) {
            // A bounds move made before the view has a size is kept and applied from
            // onSizeChanged, where the real map throws IllegalStateException instead.
            pendingBounds = update;
        } else {
            fit(update.bounds, update.padding);
            pendingBounds = null;
        }
        invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, while the real map animates the move.
        moveCamera(update);
    }

    private void fit(LatLngBounds bounds, int padding) {
        target = bounds.getCenter();
        double width = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
        double height = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
        double zoomX = width > 0 ? log2((view.getWidth() - 2 * padding) / (256 * width)) : 16;
        double zoomY = height > 0 ? log2((view.getHeight() - 2 * padding) / (256 * height)) : 16;
        zoom = (float) Math.max(2, Math.min(18, Math.min(zoomX, zoomY)));
    }

    private static double log2(double value) {
        return Math.log(Math.max(value, 1)) / Math.log(2);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    /**
     * Takes the colour of the landscape (or of every feature) from the style; false if the style
     * cannot be read.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        // Only a colour on all or landscape features is used, as the background; every other
        // styler is ignored, unlike the real map, which applies them.
        try {
            JSONArray rules = new JSONArray(style.json);
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                String feature = rule.optString("featureType", "all");
                JSONArray stylers = rule.optJSONArray("stylers");
                for (int j = 0; stylers != null && j < stylers.length(); j++) {
                    String color = stylers.getJSONObject(j).optString("color", null);
                    if (color != null && (feature.equals("all") || feature.startsWith("landscape"))) {
                        backgroundColor = android.graphics.Color.parseColor(color);
                        invalidate();
                    }
                }
            }
            return true;
        } catch (JSONException | IllegalArgumentException e) {
            return false;
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Shows the own position, from the location source set or else from the device's location
     * manager.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (myLocationEnabled) {
            activeSource().deactivate();
        }
        myLocationEnabled = enabled;
        if (enabled) {
            // Without fine location permission the device source silently does nothing, where the
            // real map throws SecurityException.
            activeSource().activate(positions);
        }
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled) {
            activeSource().deactivate();
        }
        locationSource = source;
        if (myLocationEnabled) {
            activeSource().activate(positions);
        }
    }

    private LocationSource activeSource() {
        return locationSource != null ? locationSource : view.deviceLocation;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }
}
