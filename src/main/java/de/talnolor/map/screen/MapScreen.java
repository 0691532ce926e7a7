package de.talnolor.map.screen;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapSettings;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.maps.screen.MapSettingsUntabbedScreen;
import de.talnolor.maps.view.BasicFlyout;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.Result;
import de.talnolor.utils.UiUtils;

import app.dispatch.DispatchTask;
import app.location.search.LocationRepositoryKt;
import app.location.search.LocationRequestParams;
import app.screen.ScreenContext;
import app.screens.JourneyDetailsScreen;
import app.ui.Screen;
import livemap.LiveMapController;
import mapevents.MapResult;
import mapstate.MapConnectionState;
import mapstyle.StyleLoader;

/**
 * A map screen, described by its arguments (map name, zoom level, whether it is interactive,
 * whether map features are on). Its map component puts the map engine's view on the screen and
 * draws the screen's map model (markers, lines, camera). The map's style, area and layers come
 * from MAP_STYLE_URL (the map's name appended): a top-level map with layers offers them in its
 * settings, the layer "basemap" lays the tiles under the map, and the layer "stops" shows the
 * stops around the device position (the middle of the map without one). The live map shows its
 * vehicles as well (LiveMapController). A tapped stop marker opens a flyout with its location, a
 * tapped vehicle the details of its journey.
 */
public class MapScreen extends Screen {

    public static final String ARG_MAP_NAME = "MapScreen.mapName";
    public static final String ARG_ZOOM = "MapScreen.zoom";
    public static final String ARG_INTERACTIVE = "MapScreen.interactive";
    public static final String ARG_FEATURES = "MapScreen.features";

    public static final Companion Companion = new Companion();

    @Nullable
    public GoogleMapComponent mapComponent;
    @Nullable
    public BasicFlyout flyout;
    @Nullable
    public MapSettings mapSettings;
    @Nullable
    public GeoPoint[] boundingBox;
    /** Set when the screen itself placed the camera, so that it may move it to the stops. */
    public boolean cameraByScreen;
    public boolean settingsOffered;
    /** The markers of the stops layer. */
    public final List<MapConnectionState> stopStates = new ArrayList<>();
    public boolean stopsShown;
    public boolean stopsLoading;
    /** The vehicles of the live map. */
    @Nullable
    public LiveMapController liveMap;

    /**
     * Builds the arguments of map screens.
     */
    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public Bundle createArguments(@NonNull String mapName, int zoom, boolean interactive, boolean features, @Nullable Bundle extras) {
            Bundle arguments = new Bundle();
            arguments.putString(ARG_MAP_NAME, mapName);
            arguments.putInt(ARG_ZOOM, zoom);
            arguments.putBoolean(ARG_INTERACTIVE, interactive);
            arguments.putBoolean(ARG_FEATURES, features);
            if (extras != null) {
                arguments.putAll(extras);
            }
            return arguments;
        }
    }

    /**
     * The arguments of the named map with its defaults.
     */
    @NonNull
    public static Bundle argumentsFor(@NonNull String mapName) {
        return Companion.createArguments(mapName, 0, true, true, null);
    }

    @NonNull
    public static MapScreen newInstance(@NonNull String mapName) {
        MapScreen screen = new MapScreen();
        screen.setArguments(argumentsFor(mapName));
        return screen;
    }

    @NonNull
    public static MapScreen create(@NonNull String mapName) {
        return newInstance(mapName);
    }

    @NonNull
    public static MapScreen createScreen(@NonNull String mapName) {
        return newInstance(mapName);
    }

    @Nullable
    public String getMapName() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString(ARG_MAP_NAME) : null;
    }

    /**
     * The view model of this map screen.
     */
    @NonNull
    public MapViewModel getMapViewModel() {
        return MapViewModel.forScreen(requireActivity(), this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_map, container, false);
        GoogleMapComponent component = new GoogleMapComponent(requireContext());
        component.mapView.setContentDescription(getMapName());
        root.addView(component.mapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flyout = root.findViewById(de.talnolor.common.R.id.map_flyout);
        // Touches on the flyout's blank area reach the map below it.
        flyout.setOnTouchListener((view, event) -> component.mapView.dispatchTouchEvent(event));
        mapComponent = component;
        component.callback = this::onMapReady;
        component.start(getViewLifecycleOwner());
        return root;
    }

    @Override
    public void onDestroyView() {
        mapComponent = null;
        liveMap = null;
        flyout = null;
        super.onDestroyView();
    }

    /**
     * Draws the map model from now on and fetches the map's style and layers.
     */
    public void onMapReady() {
        GoogleMapComponent component = mapComponent;
        if (component == null || component.googleMap == null) {
            return;
        }
        MapViewModel model = getMapViewModel();
        LifecycleOwner owner = getViewLifecycleOwner();
        component.googleMap.addListener(result -> onMapResult(model, result));
        model.shownContents.observe(owner, component::draw);
        model.cameraPosition.observe(owner, component::moveCamera);
        model.selection.observe(owner, this::showFlyout);
        model.activeLayers.observe(owner, this::showLayers);
        String styleUrl = MainConfig.instance.getString("MAP_STYLE_URL", "");
        if (!styleUrl.isEmpty()) {
            StyleLoader loader = new StyleLoader(requireContext());
            loader.holder.pending = () -> onStyleLoaded(loader);
            loader.loading = true;
            runAsync(new DispatchTask(loader, styleUrl + getMapName()));
        }
    }

    private void onMapResult(MapViewModel model, MapResult result) {
        if (result.value instanceof Location) {
            model.selectLocation((Location) result.value);
        } else if (result.value instanceof Journey) {
            // A vehicle of the live map: the details of its journey.
            getViewSwitcher().showScreen(new JourneyDetailsScreen((Journey) result.value, null), 7);
        } else {
            model.clearSelection(null);
        }
    }

    private void onStyleLoaded(StyleLoader loader) {
        if (mapComponent == null || !loader.isReady()) {
            return;
        }
        mapComponent.setStyle(loader.style);
        MapViewModel model = getMapViewModel();
        boundingBox = loader.boundingBox;
        if (model.cameraPosition.getValue() == null && boundingBox != null) {
            cameraByScreen = true;
            model.zoomTo(new ZoomPositionBuilder().setBounds(boundingBox));
        }
        if ("livemap".equals(getMapName()) && liveMap == null && boundingBox != null) {
            liveMap = new LiveMapController(requireContext(), model, boundingBox);
            liveMap.start(getViewLifecycleOwner());
        }
        mapSettings = new MapSettings(getMapName(), model, loader.layerDefinition);
        // Only a map of its own offers settings, not one shown inside another screen.
        if (!settingsOffered && mapSettings.hasLayers() && parentScreen == null && getParentFragment() == null) {
            settingsOffered = true;
            addSimpleMenuAction(de.talnolor.common.R.string.haf_action_settings, 0, this::showSettings);
        }
    }

    public void showSettings() {
        if (mapSettings != null) {
            getViewSwitcher().showScreen(new MapSettingsUntabbedScreen(ScreenContext.of(this), this, mapSettings.groups, mapSettings), null, 7);
        }
    }

    private void showLayers(List<HaitiLayer> layers) {
        boolean tiles = true;
        stopsShown = false;
        for (HaitiLayer layer : layers) {
            if ("basemap".equals(layer.name)) {
                tiles = layer.visible;
            } else if ("stops".equals(layer.name)) {
                stopsShown = layer.visible;
            }
        }
        if (mapComponent != null) {
            mapComponent.setTilesVisible(tiles);
        }
        if (stopsShown) {
            loadStops();
        } else {
            getMapViewModel().removeAll(stopStates);
            stopStates.clear();
        }
    }

    /**
     * Asks the journey planner for the stops around the device position, or around the middle of
     * the map without one.
     */
    private void loadStops() {
        if (!stopStates.isEmpty() || stopsLoading) {
            return;
        }
        Context context = requireContext().getApplicationContext();
        android.location.Location device = LocationServiceFactory.getLocationService(context).getLastKnownLocation();
        GeoPoint center = device != null ? new GeoPoint(device.getLatitude(), device.getLongitude())
                : boundingBox != null ? new GeoPoint((boundingBox[0].getLatitude() + boundingBox[1].getLatitude()) / 2, (boundingBox[0].getLongitude() + boundingBox[1].getLongitude()) / 2)
                : null;
        if (center == null) {
            return;
        }
        stopsLoading = true;
        LocationRequestParams params = new LocationRequestParams();
        params.center = center;
        runAsync(() -> {
            Result result = LocationRepositoryKt.createRepository(context).searchBlocking(params);
            AppUtils.runOnUiThread(() -> showStops(result, center));
        });
    }

    @SuppressWarnings("unchecked")
    private void showStops(Result result, GeoPoint center) {
        stopsLoading = false;
        if (!isAdded()) {
            return;
        }
        if (result instanceof Result.Failure) {
            UiUtils.showToast(requireContext(), ErrorMessageFormatter.formatErrorForOutput(requireContext(), ((Result.Failure<?>) result).exception));
            return;
        }
        if (!stopsShown) {
            return;
        }
        MapViewModel model = getMapViewModel();
        List<Location> stops = (List<Location>) ((Result.Success<?>) result).getValue();
        List<GeoPoint> points = new ArrayList<>();
        points.add(center);
        for (Location stop : stops) {
            points.add(stop.getGeoPoint());
        }
        stopStates.addAll(model.addLocations(stops));
        if (cameraByScreen && points.size() > 1) {
            model.zoomTo(new ZoomPositionBuilder().setBounds(points.toArray(new GeoPoint[0])));
        }
    }

    /**
     * Opens the flyout of the selected location (with its distance from the device), or closes
     * it without a selection.
     */
    private void showFlyout(@Nullable MapViewModel.Selection selection) {
        if (flyout == null) {
            return;
        }
        Location location = selection != null ? selection.location : null;
        if (location == null) {
            flyout.setVisibility(View.GONE);
            return;
        }
        Context context = requireContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        flyout.removeAllViews();
        TextView header = new TextView(context);
        header.setText(location.getName());
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.setPadding(padding, padding / 2, padding, padding);
        flyout.setHeaderView(header);
        android.location.Location device = LocationServiceFactory.getLocationService(context).getLastKnownLocation();
        if (device != null && location.hasCoordinates()) {
            TextView distance = new TextView(context);
            distance.setText(String.format(Locale.getDefault(), "%d m", Math.round(GeoPoint.distance(new GeoPoint(device.getLatitude(), device.getLongitude()), location.getGeoPoint()))));
            distance.setPadding(padding, padding / 2, padding, padding / 2);
            flyout.setContentView(distance, false);
        }
        flyout.setFooterView(null);
        flyout.setVisibility(View.VISIBLE);
    }
}
