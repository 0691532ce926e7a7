package de.talnolor.map.viewmodel;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import animation.AnimationProvider;
import app.data.Connection;
import app.data.ConnectionElement;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.pojo.HaitiLayer;
import app.livedata.LiveDataUtils;
import de.talnolor.utils.livedata.Event;
import mapstate.MapConnectionState;
import mapstate.MapFocus;
import mapsupport.MapInteraction;

/**
 * State of one map: what is shown on it (locations, markers, connections, layers), the camera,
 * the selection and the map's UI state. The map screen's component draws from this state.
 */
public class MapViewModel extends ViewModel {

    /**
     * Gets told when a location on the map was selected.
     */
    public interface LocationSelectionListener {
        void onLocationSelected(@Nullable Location location);

        default void onLocationCleared(@Nullable Location location) {
        }
    }

    /**
     * What is selected on the map.
     */
    public static class Selection {
        @Nullable
        public final Location location;

        public Selection(@Nullable Location location) {
            this.location = location;
        }
    }

    public final List<MapConnectionState> contents = new CopyOnWriteArrayList<>();
    /** Set to {@link #contents} after each change of it, for the map to draw them anew. */
    public final MutableLiveData<List<MapConnectionState>> shownContents = new MutableLiveData<>(contents);
    public final List<HaitiLayer> layers = new ArrayList<>();
    public final MutableLiveData<List<HaitiLayer>> activeLayers = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<Selection> selection = new MutableLiveData<>();
    public final MutableLiveData<MapFocus> selectedPoint = new MutableLiveData<>();
    public final MutableLiveData<ZoomPositionBuilder> cameraPosition = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mapOpen = new MutableLiveData<>(false);
    /** The same state as {@link #mapOpen}. */
    public final MutableLiveData<Boolean> expanded = mapOpen;
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> mapScreenActive = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> interactive = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> locked = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> previewMode = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>(true);
    public final MutableLiveData<int[]> padding = new MutableLiveData<>(new int[4]);
    public final MutableLiveData<CharSequence> contentDescription = new MutableLiveData<>();
    public final MutableLiveData<Event<Location>> clickEvent = new MutableLiveData<>();
    /** Whether the route markers are shown. */
    public final MutableLiveData<Boolean> routeMarkers = new MutableLiveData<>(true);
    /** Whether the stop markers are shown. */
    public final MutableLiveData<Boolean> stopMarkers = new MutableLiveData<>(true);
    /** Locations shown as markers of their own (e.g. picked start and target). */
    public final MutableLiveData<List<Location>> mapLocations = new MutableLiveData<>(new ArrayList<>());
    /** Where a navigation starts, shown with its own marker. */
    public final MutableLiveData<GeoPoint> navigationStartPoint = new MutableLiveData<>();
    /** The last marker view that was clicked. */
    public final MutableLiveData<View> markerController = new MutableLiveData<>();
    /** Asks the map to show the marker of the current position. */
    public final MutableLiveData<Boolean> markerRequest = new MutableLiveData<>(false);
    @Nullable
    public MapInteraction mapInteraction;
    @Nullable
    public LocationSelectionListener locationSelectionListener;
    /** Set when the map should not restore its former camera the next time it is shown. */
    public boolean suppressRestore;
    @Nullable
    public AnimationProvider collapseAnimator;
    @Nullable
    public AnimationProvider expandAnimator;

    /**
     * The model of the map described by the arguments, shared within the owner.
     */
    @NonNull
    public static MapViewModel forBundle(@NonNull FragmentActivity activity, @NonNull ViewModelStoreOwner owner, @Nullable Bundle arguments) {
        return new ViewModelProvider(owner).get(keyOf(arguments), MapViewModel.class);
    }

    /**
     * The model of the given map screen, kept by the activity.
     */
    @NonNull
    public static MapViewModel forScreen(@NonNull FragmentActivity activity, @NonNull Fragment screen) {
        return new ViewModelProvider(activity).get(keyOf(screen.getArguments()) + "@" + System.identityHashCode(screen), MapViewModel.class);
    }

    @NonNull
    public static MapViewModel forScreen(@NonNull FragmentActivity activity, @NonNull Fragment screen, @Nullable LifecycleOwner user) {
        return forScreen(activity, screen);
    }

    private static String keyOf(@Nullable Bundle arguments) {
        StringBuilder key = new StringBuilder(MapViewModel.class.getName());
        if (arguments != null) {
            for (String name : new TreeSet<>(arguments.keySet())) {
                key.append(':').append(name).append('=').append(arguments.get(name));
            }
        }
        return key.toString();
    }

    // ---- contents

    public MapConnectionState addLocation(@NonNull Location location) {
        MapConnectionState state = new MapConnectionState(this, location);
        contents.add(state);
        LiveDataUtils.updateValue(shownContents, contents);
        return state;
    }

    /**
     * Adds a marker for each of the locations, the map drawing them anew once for all.
     *
     * @return the map states of the locations, in their order
     */
    public List<MapConnectionState> addLocations(@NonNull List<Location> locations) {
        List<MapConnectionState> states = new ArrayList<>();
        for (Location location : locations) {
            states.add(new MapConnectionState(this, location));
        }
        if (!states.isEmpty()) {
            contents.addAll(states);
            LiveDataUtils.updateValue(shownContents, contents);
        }
        return states;
    }

    public MapConnectionState addMarker(@NonNull Location location) {
        return addLocation(location);
    }

    public MapConnectionState showJourney(@NonNull Journey journey, boolean showStops, @Nullable Object zoomMode) {
        MapConnectionState state = new MapConnectionState(this, journey);
        contents.add(state);
        LiveDataUtils.updateValue(shownContents, contents);
        return state;
    }

    /**
     * The map state of a section of a connection, null if it is not on the map.
     */
    @Nullable
    public MapConnectionState getConnectionState(@Nullable Object section) {
        for (MapConnectionState state : contents) {
            if (state.item == section) {
                return state;
            }
        }
        return null;
    }

    public MapConnectionState showConnection(@Nullable Object connection, @Nullable ConnectionElement section,
                                             @Nullable MapConnectionState state, boolean zoom, boolean showStops, boolean animated) {
        if (state == null) {
            state = new MapConnectionState(this, connection);
            contents.add(state);
        }
        state.focus = section;
        LiveDataUtils.updateValue(shownContents, contents);
        if (zoom && connection instanceof Connection) {
            // The map shows where each ride starts and ends.
            List<GeoPoint> points = new ArrayList<>();
            for (ConnectionElement element : ((Connection) connection).getSections()) {
                for (Location location : new Location[]{element.getDepartureStop().getLocation(), element.getArrivalStop().getLocation()}) {
                    if (location.hasCoordinates()) {
                        points.add(location.getGeoPoint());
                    }
                }
            }
            zoomTo(new ZoomPositionBuilder().setIsAnimated(animated).setBounds(points.toArray(new GeoPoint[0])));
        }
        return state;
    }

    public void remove(@NonNull MapConnectionState state) {
        contents.remove(state);
        LiveDataUtils.updateValue(shownContents, contents);
    }

    /**
     * Takes the states off the map like {@link MapConnectionState#remove()} does for each, the map
     * drawing them anew once for all.
     */
    public void removeAll(@NonNull List<MapConnectionState> states) {
        if (states.isEmpty()) {
            return;
        }
        for (MapConnectionState state : states) {
            state.active = false;
        }
        contents.removeAll(states);
        LiveDataUtils.updateValue(shownContents, contents);
    }

    /**
     * Takes the old states off the map and puts the new ones on, the map drawing them anew once.
     */
    public void replace(@NonNull List<MapConnectionState> old, @NonNull List<MapConnectionState> states) {
        for (MapConnectionState state : old) {
            state.active = false;
        }
        contents.removeAll(old);
        contents.addAll(states);
        LiveDataUtils.updateValue(shownContents, contents);
    }

    public void refreshLayers() {
        activeLayers.setValue(new ArrayList<>(layers));
    }

    // ---- selection

    public void selectLocation(@Nullable Location location) {
        selection.setValue(location != null ? new Selection(location) : null);
        if (location != null && location.getGeoPoint() != null) {
            selectedPoint.setValue(new MapFocus(location.getGeoPoint(), location));
        } else {
            selectedPoint.setValue(null);
        }
        if (locationSelectionListener != null) {
            locationSelectionListener.onLocationSelected(location);
        }
    }

    public void deselectLocation(@Nullable Location location) {
        Selection current = selection.getValue();
        if (current != null && (location == null || location.equals(current.location))) {
            selection.setValue(null);
        }
    }

    public void clearSelection(@Nullable Location keep) {
        Selection current = selection.getValue();
        if (current == null || keep == null || !keep.equals(current.location)) {
            selection.setValue(null);
            selectedPoint.setValue(null);
        }
    }

    // ---- camera

    public void zoomTo(@NonNull ZoomPositionBuilder position) {
        cameraPosition.setValue(position);
    }

    public void zoom(@NonNull ZoomPositionBuilder position) {
        zoomTo(position);
    }

    public void setZoomPosition(@NonNull ZoomPositionBuilder position) {
        zoomTo(position);
    }

    public void setPosition(@Nullable GeoPoint point) {
        if (point != null) {
            zoomTo(new ZoomPositionBuilder().setBounds(point));
        }
    }

    public void moveTo(@Nullable Location location, boolean animated) {
        if (location != null && location.getGeoPoint() != null) {
            zoomTo(new ZoomPositionBuilder().setIsAnimated(animated).setBounds(location.getGeoPoint()));
        }
    }

    /**
     * Shows the location selected in the middle of the map, optionally zoomed in.
     */
    public void showLocation(@Nullable Location location, boolean zoom) {
        if (location == null) {
            return;
        }
        addLocation(location);
        selectLocation(location);
        if (zoom) {
            moveTo(location, true);
        }
    }

    // ---- UI state

    public void setPadding(int left, int top, int right, int bottom) {
        padding.setValue(new int[]{left, top, right, bottom});
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setInteractive(boolean interactive) {
        this.interactive.setValue(interactive);
    }

    public void setLocked(boolean locked) {
        this.locked.setValue(locked);
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode.setValue(previewMode);
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible.setValue(visible);
    }

    public void setContentDescription(@Nullable CharSequence description) {
        contentDescription.setValue(description);
    }

    /**
     * Opens or closes the map, running the sheet animation when one is set.
     */
    public void setMapOpen(boolean open) {
        mapOpen.setValue(open);
        AnimationProvider provider = open ? expandAnimator : collapseAnimator;
        if (provider != null) {
            Animator animator = provider.createAnimator();
            animator.start();
        }
    }

    public void setExpanded(boolean expanded) {
        setMapOpen(expanded);
    }

    public void setSheetAnimators(@Nullable AnimationProvider collapse, @Nullable AnimationProvider expand) {
        this.collapseAnimator = collapse;
        this.expandAnimator = expand;
    }
}
