package filter;

import androidx.annotation.Nullable;

import quickwalk.QuickWalkRequest;

/**
 * The connection filter of a fare search: the trip request the fares are searched for.
 */
public class ConnectionFilterWrapper {
    @Nullable
    public final QuickWalkRequest request;

    public ConnectionFilterWrapper(@Nullable QuickWalkRequest request) {
        this.request = request;
    }
}
