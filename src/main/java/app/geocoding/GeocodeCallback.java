/*
 * Receives the reverse geocoding outcome from ReverseGeocoder and turns it into a GeocodeResult on
 * the live data that the screen observes.
 */
package app.geocoding;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.geodata.GeocodeResult;

import de.talnolor.data.Location;

/**
 * Posts the outcome of a reverse geocoding to the live data.
 */
public class GeocodeCallback {

    public final ReverseGeocoder geocoder;
    public final MutableLiveData<GeocodeResult> data;

    public GeocodeCallback(ReverseGeocoder geocoder, MutableLiveData<GeocodeResult> data) {
        this.geocoder = geocoder;
        this.data = data;
    }

    public void onResult(@Nullable Location location) {
        // postValue is used because ReverseGeocoder calls this from its own thread. A null
        // location gives status 3 and any other gives status 2.
        data.postValue(new GeocodeResult(location, location != null ? 2 : 3));
    }
}
