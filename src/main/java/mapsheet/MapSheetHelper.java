package mapsheet;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.map.fragment.MapFragmentHost;
import app.map.holder.MapViewHolder;
import app.planner.actions.ConnectionRequestScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import planner.ConnectionCoordinator;

/**
 * Sets up the map of the map-based trip request screen: creates its holder and connects the map
 * model with the request (a location picked on the map goes to the coordinator). With sheet
 * behaviour 2 the request input is a sheet over the map, with 1 it sits above and below it.
 */
public class MapSheetHelper {
    public final ConnectionRequestScreen screen;
    public final View root;
    public final FragmentActivity activity;
    @Nullable
    public final ConnectionCoordinator coordinator;
    public final int sheetBehaviour;

    public MapSheetHelper(@NonNull ConnectionRequestScreen screen, @NonNull View root, @NonNull FragmentActivity activity,
                          @Nullable ConnectionCoordinator coordinator, int sheetBehaviour) {
        this.screen = screen;
        this.root = root;
        this.activity = activity;
        this.coordinator = coordinator;
        this.sheetBehaviour = sheetBehaviour;
    }

    @NonNull
    public MapViewHolder createMapViewHolder(@NonNull String mapName) {
        MapFragmentHost fragment = MapFragmentHost.newInstance(mapName, true, true);
        MapViewModel model = MapViewModel.forScreen(activity, fragment, screen);
        bindMap(model);
        if (sheetBehaviour == 1) {
            setupTop(model);
            setupBottom(model);
        }
        return new MapViewHolder(fragment, model);
    }

    /**
     * A location selected on the map becomes the start of the request.
     */
    public void bindMap(@NonNull MapViewModel model) {
        model.locationSelectionListener = location -> {
            if (coordinator != null && location != null) {
                coordinator.locationListener.onLocationSelected(location, ConnectionCoordinator.FIELD_START);
                coordinator.updateState();
            }
        };
    }

    /**
     * Keeps the map content clear of the input above it.
     */
    public void setupTop(@NonNull MapViewModel model) {
        int[] padding = model.padding.getValue();
        model.setPadding(0, root.getTop(), 0, padding != null ? padding[3] : 0);
    }

    /**
     * Keeps the map content clear of the input below it.
     */
    public void setupBottom(@NonNull MapViewModel model) {
        int[] padding = model.padding.getValue();
        int parentHeight = root.getParent() instanceof View ? ((View) root.getParent()).getHeight() : root.getBottom();
        model.setPadding(0, padding != null ? padding[1] : 0, 0, Math.max(0, parentHeight - root.getBottom()));
    }
}
