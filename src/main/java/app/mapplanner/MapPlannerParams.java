package app.mapplanner;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * What the map-based planner starts with: the location to plan from.
 */
public class MapPlannerParams {
    @Nullable
    public Location location;
}
