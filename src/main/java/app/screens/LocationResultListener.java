/*
 * Turns a bundle returned by the location search into a Location and hands it to a LocationPicker
 * listener, ignoring cancelled searches.
 */
package app.screens;

import android.os.Bundle;

import de.talnolor.data.Location;
import picker.LocationPicker;

import kotlin.jvm.internal.Intrinsics;
import app.dataflow.observer.ResultCallback;

public final class LocationResultListener implements ResultCallback {

    public final LocationPicker.Listener callback;

    @Override
    public void onResult(String requestKey, Bundle result) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(result, "result");

        // A cancelled search reports nothing, so the listener is called only with an actual
        // selection.
        if (result.getBoolean("LocationSearch.Canceled")) {
            return;
        }

        // The location arrives serialized as a string. The check below throws if createLocation
        // returns null.
        Location location = Location.createLocation(result.getString("LocationSearch.ResultLocation"));
        Intrinsics.checkNotNullExpressionValue(location, "location");
        this.callback.onLocationPicked(location);
    }
    public LocationResultListener(LocationPicker.Listener listener) {
        this.callback = listener;
    }
}
