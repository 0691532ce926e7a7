package de.talnolor.positioning;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A failed position request: the error, the result so far and whom to deliver it to.
 */
public class LocationServiceError {

    /**
     * Receives the outcome of a position request: the position (null on failure) and the result.
     */
    public interface Callback {
        void deliver(@Nullable GeoPositioning position, @Nullable Object result);
    }

    @NonNull
    public final ILocationServiceListener.ErrorType error;
    @NonNull
    public final Callback callback;
    @Nullable
    public final Object result;

    public LocationServiceError(@NonNull ILocationServiceListener.ErrorType error, @NonNull Callback callback, @Nullable Object result) {
        this.error = error;
        this.callback = callback;
        this.result = result;
    }
}
