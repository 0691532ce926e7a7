package de.talnolor.map.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.map.viewmodel.MapViewModel;

import app.ui.Screen;

/**
 * A map screen, described by its arguments (map name, zoom level, whether it is interactive,
 * whether map features are on). This build has no map engine: the screen keeps its map view model
 * (markers, camera, layers) but draws an empty area.
 */
public class MapScreen extends Screen {

    public static final String ARG_MAP_NAME = "MapScreen.mapName";
    public static final String ARG_ZOOM = "MapScreen.zoom";
    public static final String ARG_INTERACTIVE = "MapScreen.interactive";
    public static final String ARG_FEATURES = "MapScreen.features";

    public static final Companion Companion = new Companion();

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
        FrameLayout mapArea = new FrameLayout(requireContext());
        mapArea.setContentDescription(getMapName());
        return mapArea;
    }
}
