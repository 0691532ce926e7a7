package mapevents;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A map of the map engine with its event source: a tap on a marker gives its listeners a result
 * with the marker's tag (the location it stands for), a tap elsewhere on the map one without.
 */
public class MapEvents {

    /**
     * Receives the results of map actions.
     */
    public interface MapEventsListener {
        void onMapResult(MapResult result);
    }

    @NonNull
    public final GoogleMap map;
    public final List<MapEventsListener> listeners = new CopyOnWriteArrayList<>();

    public MapEvents(@NonNull GoogleMap map) {
        this.map = map;
        map.setOnMarkerClickListener(marker -> {
            dispatch(new MapResult(true, marker.getTag()));
            return true;
        });
        map.setOnMapClickListener(point -> dispatch(new MapResult(true, null)));
    }

    public void addListener(MapEventsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MapEventsListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(MapResult result) {
        for (MapEventsListener listener : listeners) {
            listener.onMapResult(result);
        }
    }
}
