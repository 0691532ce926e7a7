package app.map.picker;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.location.LocationRequester;
import app.map.fragment.MapFragmentHost;
import app.map.holder.MapViewHolder;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import screen.BackDispatcher;

/**
 * Sets up a map on which the user picks the location of a request field: the picked location
 * goes to the location requester under the field id.
 */
public class MapPickerHelper {
    public final BackDispatcher screen;
    public final View container;
    public final FragmentActivity activity;
    @Nullable
    public final LocationRequester locationRequester;
    public final int fieldId;

    public MapPickerHelper(@NonNull BackDispatcher screen, @NonNull View container, @NonNull FragmentActivity activity,
                           @Nullable LocationRequester locationRequester, int fieldId) {
        this.screen = screen;
        this.container = container;
        this.activity = activity;
        this.locationRequester = locationRequester;
        this.fieldId = fieldId;
    }

    @NonNull
    public MapViewHolder createMap(@NonNull String mapName) {
        MapFragmentHost fragment = MapFragmentHost.newInstance(mapName, true, true);
        return new MapViewHolder(fragment, MapViewModel.forScreen(activity, fragment, screen));
    }

    /**
     * A location picked on the map is handed to the requester.
     */
    public void bindViewModel(@NonNull MapViewModel model) {
        model.locationSelectionListener = location -> {
            if (locationRequester != null && location != null) {
                locationRequester.setLocation(location, fieldId);
            }
        };
    }

    /**
     * Shows the request's current location on the map.
     */
    public void bindLocations(@NonNull MapViewModel model) {
        Location current = locationRequester != null ? locationRequester.getLocation(fieldId) : null;
        if (current != null) {
            model.addLocation(current);
        }
    }

    /**
     * Moves the camera to the request's current location.
     */
    public void bindCamera(@NonNull MapViewModel model) {
        Location current = locationRequester != null ? locationRequester.getLocation(fieldId) : null;
        if (current != null) {
            model.moveTo(current, false);
        }
    }
}
