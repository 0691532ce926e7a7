package layerfactory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.maps.pojo.HaitiLayer;

/**
 * Tells which map layers the app offers: a layer is available when it is listed in the setting
 * MAP_LAYERS.
 */
public final class MapLayerFactory {

    private MapLayerFactory() {
    }

    /**
     * Whether the layer is offered; minZoom and maxZoom bound the zoom levels it is asked for.
     */
    public static boolean isAvailable(@NonNull Context context, @NonNull String layer, int minZoom, int maxZoom) {
        for (String name : MainConfig.instance.getStringArray("MAP_LAYERS", "")) {
            if (name.equals(layer)) {
                return minZoom <= maxZoom;
            }
        }
        return false;
    }

    /**
     * The layer of the map with the given session id; null when the map offers no layers.
     */
    @Nullable
    public static HaitiLayer createLayer(@NonNull Context context, @Nullable String mapName, @Nullable String sid) {
        if (mapName == null || !isAvailable(context, mapName, 0, Integer.MAX_VALUE)) {
            return null;
        }
        return new HaitiLayer(mapName, sid);
    }
}
