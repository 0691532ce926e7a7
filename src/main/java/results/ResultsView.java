package results;

import de.talnolor.data.request.DataRequest;
import de.talnolor.data.request.RequestError;

/**
 * Shows the state and outcome of a running request. Every notification is optional.
 */
public interface ResultsView {

    default void onComplete() {
    }

    default void onError(RequestError error) {
    }

    default void onCancel() {
    }

    default void onLoadingFinished() {
    }

    /**
     * Shows the given request, e.g. as the list heading.
     */
    default void show(DataRequest request) {
    }

    /**
     * Clears what is shown.
     */
    default void reset() {
    }
}
