package maplayers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.ui.view.LocationView;

/**
 * Controls one data layer of a map screen: which layer is on the map, whether it is hidden, the
 * area it covers and the flyout shown for a selected location (with the device position used
 * there).
 */
public class MapLayerController {
    @NonNull
    public final Context context;
    @NonNull
    public final Config mapConfig;
    @Nullable
    public final MapViewModel mapViewModel;
    public final LayerMap map = new LayerMap();
    public final HaconMapComponent mapView = new HaconMapComponent();
    public final PositionState positionState = new PositionState();
    public final FlyoutConfig flyoutConfig = new FlyoutConfig();
    @Nullable
    public HaitiLayer layer;
    public boolean hidden;
    public boolean active;
    @Nullable
    public GeoPoint[] bounds;
    @Nullable
    public LocationView locationView;
    @Nullable
    public ViewGroup flyoutButtonBar;

    public MapLayerController(@NonNull Context context, @NonNull Config mapConfig, @Nullable MapViewModel mapViewModel) {
        this.context = context;
        this.mapConfig = mapConfig;
        this.mapViewModel = mapViewModel;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Shows or hides a button of the flyout bar; false if the bar has no such button.
     */
    public boolean setFlyoutButtonVisible(@IdRes int id, boolean visible) {
        View button = flyoutButtonBar != null ? flyoutButtonBar.findViewById(id) : null;
        if (button == null) {
            return false;
        }
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        return true;
    }

    /**
     * A layer that was shown by this controller.
     */
    public static class Layer extends HaitiLayer {
        public Layer(@NonNull String name, @Nullable String id) {
            super(name, id);
        }
    }

    /**
     * The layers on the map.
     */
    public static class LayerMap {
        public final List<HaitiLayer> layers = new ArrayList<>();

        public void addLayer(@Nullable HaitiLayer layer) {
            if (layer != null && !layers.contains(layer)) {
                layers.add(layer);
            }
        }

        public void removeLayer(@Nullable HaitiLayer layer) {
            layers.remove(layer);
        }
    }

    /**
     * The configuration the layers come from, by name.
     */
    public static class Config {
        @NonNull
        public final String name;

        public Config(@NonNull String name) {
            this.name = name;
        }

        @NonNull
        public String getName() {
            return name;
        }
    }

    /**
     * The device position, for the distance checks of the flyout.
     */
    public static class PositionState {
        @Nullable
        public GeoPoint currentPosition;
    }

    /**
     * Which flyout buttons the map configuration allows.
     */
    public static class FlyoutConfig {
        public boolean quickWalkButtonEnabled;

        public boolean isQuickWalkButtonEnabled() {
            return quickWalkButtonEnabled;
        }
    }
}
