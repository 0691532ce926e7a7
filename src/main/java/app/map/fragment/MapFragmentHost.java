package app.map.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.map.screen.MapScreen;

/**
 * A map screen embedded in another screen (e.g. to pick a location). Its map view keeps the
 * display state, such as whether the centre marker is shown.
 */
public class MapFragmentHost extends MapScreen {
    public static final String ARG_PICKER = "MapFragmentHost.picker";
    public static final String ARG_EMBEDDED = "MapFragmentHost.embedded";

    public final HaconMapComponent mapView = new HaconMapComponent();

    @NonNull
    public static MapFragmentHost newInstance(@NonNull String mapName, boolean picker, boolean embedded) {
        MapFragmentHost host = new MapFragmentHost();
        Bundle arguments = MapScreen.argumentsFor(mapName);
        arguments.putBoolean(ARG_PICKER, picker);
        arguments.putBoolean(ARG_EMBEDDED, embedded);
        host.setArguments(arguments);
        host.mapView.setDisableCenterMarker(!picker);
        return host;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mapView.setDisableCenterMarker(!arguments.getBoolean(ARG_PICKER));
        }
        super.onCreate(savedInstanceState);
    }
}
