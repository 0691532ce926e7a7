package mapevents;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event source of a map: listeners get the results of map actions.
 */
public class MapEvents {

    /**
     * Receives the results of map actions.
     */
    public interface MapEventsListener {
        void onMapResult(MapResult result);
    }

    public final List<MapEventsListener> listeners = new CopyOnWriteArrayList<>();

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
