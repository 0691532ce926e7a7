package wellalin;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.favorites.TransformFunction;

import screen.StationTableRequest;

/**
 * Holds the departure board request being edited and the station name shown for it.
 */
public class WellalinSearchController {

    public final MutableLiveData<StationTableRequest> request = new MutableLiveData<>();
    /** The station of the request; null when it has none or it may not be used. */
    public final LiveData<Object> stationName = Transformations.map(request, new TransformFunction(this));
}
