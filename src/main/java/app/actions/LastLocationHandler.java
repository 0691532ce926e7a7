/*
 * Receives the last known position from a LocationService and passes it to one of three handlers
 * chosen by the constructor. One zooms a map component. One updates a map layer controller's
 * position and its quick walk flyout button. One pushes the point to a screen host and then asks
 * for fresh locations. Each constructor fixes the action code and stores a target and an argument,
 * and set casts both back. A null positioning is passed unchanged to the map zoom, clears the
 * controller's position, and skips the host's point update.
 */
package app.actions;

import mapstate.PointHolder;
import mapstate.PointUpdateTask;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;

import java.util.Objects;

import maplayers.MapLayerController;

import app.base.ScreenHost;

/**
 * Last-location callback shared by several screens; {@code action} selects the
 * handling for the objects passed to the constructor.
 */
public final class LastLocationHandler implements LocationService.LastLocationCallback {
    /**
     * Action code 0, 1 or 2. Code 2 has no case of its own and goes to the default branch.
     */
    public final int action;
    public final Object target;
    /**
     * Second object the action needs: the zoom builder, the selected location or the location
     * service, matching the constructor.
     */
    public final Object argument;

    public LastLocationHandler(HaconMapComponent haconMapComponent, ZoomPositionBuilder zoomPositionBuilder) {
        this.action = 0;
        this.target = haconMapComponent;
        this.argument = zoomPositionBuilder;
    }

    public LastLocationHandler(MapLayerController mapLayerController, Location location) {
        this.action = 1;
        this.target = mapLayerController;
        this.argument = location;
    }

    public LastLocationHandler(ScreenHost screenHost, LocationService locationService) {
        this.action = 2;
        this.target = screenHost;
        this.argument = locationService;
    }

    @Override
    public final void set(GeoPositioning geoPositioning) {
        int currentAction = this.action;
        Object arg = this.argument;
        Object receiver = this.target;
        switch (currentAction) {
            case 0:
                HaconMapComponent.zoomToLastPosition((HaconMapComponent) receiver, (ZoomPositionBuilder) arg, geoPositioning);
                return;
            case 1:
                MapLayerController mapLayerController = (MapLayerController) receiver;
                Location location2 = (Location) arg;
                // The position is stored, or cleared when the positioning is null, before the
                // location view is refreshed.
                mapLayerController.positionState.currentPosition = geoPositioning != null ? geoPositioning.getPoint() : null;
                LocationView locationView = mapLayerController.locationView;
                if (locationView != null) {
                    locationView.refresh();
                }
                if (mapLayerController.flyoutConfig.isQuickWalkButtonEnabled() && location2.isMapSelectable()) {
                    // The quick walk button is only offered for an accurate position close to the selected location.
                    boolean showQuickWalk = true;
                    // Worked example with the default limits: a METERS accuracy of 30 passes the
                    // limit of 50, and a distance of 800 passes the limit of 1000, so the button
                    // shows. An accuracy of 60 hides it, and so do a null positioning, non-meter
                    // accuracy, or a location that was itself the current position.
                    boolean accurateEnough = (geoPositioning == null || location2.getWasCurrentPosition() || geoPositioning.getAccuracyType() != GeoPositioning.AccuracyType.METERS || geoPositioning.getAccuracy() > MainConfig.instance.properties.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50)) ? false : true;
                    GeoPoint geoPoint = location2.getGeoPoint();
                    // A location without a geo point also hides the button. The distance check
                    // only runs once both the positioning and the point are known to be non-null.
                    if (accurateEnough && geoPoint != null) {
                        if (GeoUtils.distance(geoPositioning.getPoint(), geoPoint) > MainConfig.instance.properties.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_DISTANCE", 1000)) {
                            showQuickWalk = false;
                        }
                    } else {
                        showQuickWalk = false;
                    }
                    // The bar is made visible only when setFlyoutButtonVisible returns true and
                    // the bar is not already VISIBLE (0). This branch never hides the bar.
                    if (mapLayerController.setFlyoutButtonVisible(R.id.button_map_flyout_mobilitymap_quickwalk, showQuickWalk) && mapLayerController.flyoutButtonBar.getVisibility() != 0) {
                        mapLayerController.flyoutButtonBar.setVisibility(0);
                        return;
                    }
                    return;
                }
                return;
            default:
                ScreenHost screenHost = (ScreenHost) receiver;
                LocationService locationService = (LocationService) arg;
                // A null positioning skips the point update but still requests fresh locations.
                // The point update is posted to the UI thread, so it may run after requestLocation
                // has been called.
                if (geoPositioning != null) {
                    PointHolder pointHolder = screenHost.pointHolder;
                    GeoPoint point = geoPositioning.getPoint();
                    Objects.requireNonNull(pointHolder);
                    AppUtils.runOnUiThread(new PointUpdateTask(pointHolder, point));
                }
                locationService.requestLocation(screenHost.locationRequest);
                return;
        }
    }
}
