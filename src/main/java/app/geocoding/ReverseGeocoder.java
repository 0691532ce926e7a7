package app.geocoding;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.location.search.LocalLocationRepository;
import app.location.search.LocationRequestParams;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.utils.Result;
import de.talnolor.utils.ResultKt;

import java.util.List;

/**
 * Names a coordinate by the nearest stop that the journey-planner server knows, in the
 * background.
 */
public class ReverseGeocoder {

    public final Context context;

    public ReverseGeocoder(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Resolves the point to a location of the given type, named after the nearest stop; the
     * callback gets null when no stop is near or the server cannot be reached.
     */
    public void resolve(@NonNull final GeoPoint point, final int type, @Nullable final Integer accuracyInMeters, @NonNull final GeocodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationRequestParams params = new LocationRequestParams();
                params.center = point;
                params.maxResults = 1;
                Result result = new LocalLocationRepository(context).find(new LocationRequestParams[]{params});
                List<?> stops = (List<?>) ResultKt.getOrNull(result);
                Location location = null;
                if (stops != null && !stops.isEmpty()) {
                    Location stop = (Location) stops.get(0);
                    location = new Location(stop.getName(), type, point.getLongitudeE6(), point.getLatitudeE6());
                    location.setAccuracyInMeters(accuracyInMeters);
                }
                callback.onResult(location);
            }
        }, "ReverseGeocoder").start();
    }
}
