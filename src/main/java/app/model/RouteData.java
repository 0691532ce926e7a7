package app.model;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * A route of a route subscription: its name and its start and target.
 */
public class RouteData {
    @Nullable
    public final String name;
    @Nullable
    public final Location start;
    @Nullable
    public final Location target;

    public RouteData(@Nullable String name, @Nullable Location start, @Nullable Location target) {
        this.name = name;
        this.start = start;
        this.target = target;
    }
}
