package loading;

import de.talnolor.data.Journey;
import de.talnolor.data.request.RequestError;

/**
 * Result of loading the details of a journey.
 */
public interface JourneyLoadListener {

    void onJourneyLoaded(Journey journey);

    void onLoadingError(RequestError error);
}
