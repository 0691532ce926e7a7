package de.talnolor.positioning;

import androidx.annotation.Nullable;

/**
 * The state of a position request: 1 while locating, 2 with the position found, 3 after a
 * timeout or an error (with its type).
 */
public class PositioningResult {

    @Nullable
    public final GeoPositioning positioning;
    public final int status;
    @Nullable
    public final ILocationServiceListener.ErrorType errorType;

    public PositioningResult(@Nullable GeoPositioning positioning, int status, @Nullable ILocationServiceListener.ErrorType errorType) {
        this.positioning = positioning;
        this.status = status;
        this.errorType = errorType;
    }
}
