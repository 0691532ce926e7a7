package app.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.GeoPoint;

/**
 * Geometry for the small walk preview map of a walking section.
 */
public class WalkPreviewInfo {
    /**
     * Set when the section has a polyline of its own, even if no points were loaded yet.
     */
    public boolean hasPolyline;
    public final List<List<GeoPoint>> polylines = new ArrayList<>();

    @NonNull
    public List<List<GeoPoint>> getPolylines() {
        return polylines;
    }
}
