package app.screens;

import android.os.Bundle;

import de.talnolor.data.Location;
import picker.LocationPicker;
import app.dataflow.observer.ResultCallback;

public final class LocationResultListener implements ResultCallback {

    public final LocationPicker.Listener callback;

    @Override
    public void onResult(String requestKey, Bundle result) {
        yh.l_2.e(requestKey, "requestKey");
        yh.l_2.e(result, "result");

        // A cancelled search leaves the callback uncalled.
        if (result.getBoolean("LocationSearch.Canceled")) {
            return;
        }

        // The location is rebuilt from the string form stored in the result bundle.
        Location location = Location.createLocation(result.getString("LocationSearch.ResultLocation"));
        yh.l_2.d(location, "location");
        this.callback.onLocationPicked(location);
    }
    public LocationResultListener(LocationPicker.Listener listener) {
        this.callback = listener;
    }
}
