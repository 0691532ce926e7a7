package app.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import requests.RequestState;

/**
 * A request run in the background.
 */
public final class RequestTask {

    private RequestTask() {
    }

    /**
     * Result of a request: done with the (completed) request state, or failed.
     */
    public interface Callback {
        void onRequestDone(@NonNull RequestState state);

        void onRequestFailed(@NonNull RequestState state, @NonNull RequestError error, @Nullable Location location);
    }
}
