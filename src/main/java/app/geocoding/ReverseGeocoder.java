package app.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.io.IOException;
import java.util.List;

/**
 * Finds the address of a coordinate with the platform geocoder, in the background.
 */
public class ReverseGeocoder {

    public final Context context;

    public ReverseGeocoder(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Resolves the point to a location of the given type; the callback gets null when no address
     * is known.
     */
    public void resolve(@NonNull final GeoPoint point, final int type, @Nullable final Integer accuracyInMeters, @NonNull final GeocodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Location location = null;
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> addresses = new Geocoder(context).getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            location = new Location(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName(),
                                    type, point.getLongitudeE6(), point.getLatitudeE6());
                            location.setAccuracyInMeters(accuracyInMeters);
                        }
                    } catch (IOException e) {
                        location = null;
                    }
                }
                callback.onResult(location);
            }
        }, "ReverseGeocoder").start();
    }
}
