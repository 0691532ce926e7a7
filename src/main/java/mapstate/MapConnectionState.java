package mapstate;

import androidx.annotation.Nullable;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * Something shown on a map (a location marker, a journey, a connection); removing it takes it off
 * the map again.
 */
public class MapConnectionState {
    @Nullable
    public final MapViewModel model;
    @Nullable
    public final Object item;
    /** The part of the item in focus, e.g. a section of a connection. */
    @Nullable
    public Object focus;
    public boolean active = true;

    public MapConnectionState(@Nullable MapViewModel model, @Nullable Object item) {
        this.model = model;
        this.item = item;
    }

    public void remove() {
        active = false;
        if (model != null) {
            model.remove(this);
        }
    }

    public void clear() {
        remove();
    }

    /**
     * Stops live updates of the item; it stays on the map.
     */
    public void stop() {
        active = false;
    }
}
