package mapstyle;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import de.talnolor.data.GeoPoint;

/**
 * Loads the style of a map configuration: the style text, the layer definition and the bounding
 * box. Once both texts are there the style is ready to be applied.
 */
public class StyleLoader {
    @NonNull
    public final Context context;
    @Nullable
    public String style;
    @Nullable
    public String layerDefinition;
    @Nullable
    public GeoPoint[] boundingBox;
    public boolean loading;
    public StyleHolder holder = new StyleHolder(null);

    public StyleLoader(@NonNull Context context) {
        this.context = context;
    }

    public boolean isReady() {
        return style != null && layerDefinition != null;
    }

    /**
     * Reads a bounding box given as [south, west, north, east] in degrees.
     */
    public void parseBoundingBox(@NonNull JSONObject object, @NonNull String key) {
        JSONArray box = object.optJSONArray(key);
        if (box == null || box.length() < 4) {
            boundingBox = null;
            return;
        }
        boundingBox = new GeoPoint[]{
                new GeoPoint(box.optDouble(0), box.optDouble(1)),
                new GeoPoint(box.optDouble(2), box.optDouble(3))
        };
    }

    /**
     * Collects what waits for the style to be ready.
     */
    public class StyleHolder {
        @Nullable
        public Runnable pending;

        public StyleHolder(@Nullable Runnable pending) {
            this.pending = pending;
        }

        /**
         * Runs what waited for the loader, whether its style is ready or not; runs it once.
         */
        public void deliver(@NonNull StyleLoader loader) {
            Runnable waiting = pending;
            pending = null;
            if (waiting != null) {
                waiting.run();
            }
        }
    }
}
