package app.map.markers;

import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.data.GeoPoint;

/**
 * Passes marker changes to the map through the map model's live data: from the UI thread at
 * once, from other threads posted.
 */
public final class MapMarkerHelper {

    private MapMarkerHelper() {
    }

    private static <T> void update(@NonNull MutableLiveData<T> data, @Nullable T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    /**
     * Sets which markers (or whether a marker layer) are shown.
     */
    public static <T> void setVisible(@NonNull MutableLiveData<T> data, @Nullable T value) {
        update(data, value);
    }

    /**
     * Reports the clicked marker view.
     */
    public static void handleClick(@NonNull MutableLiveData<View> markerController, @Nullable View view) {
        update(markerController, view);
    }

    /**
     * Asks the map to handle a marker request.
     */
    public static void trigger(@NonNull MutableLiveData<Boolean> markerRequest) {
        update(markerRequest, Boolean.TRUE);
    }

    public static void setPosition(@NonNull MutableLiveData<GeoPoint> marker, @Nullable GeoPoint position) {
        update(marker, position);
    }
}
