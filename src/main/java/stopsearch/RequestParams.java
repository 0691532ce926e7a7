package stopsearch;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * Start and destination of a search, and whether the search may use the offline data.
 */
public class RequestParams {
    @Nullable
    public Location start;
    @Nullable
    public Location destination;
    public boolean offline;

    public RequestParams(@Nullable Location start, @Nullable Location destination, boolean offline) {
        this.start = start;
        this.destination = destination;
        this.offline = offline;
    }
}
