package app.route;

/**
 * Receives a new start and target location (e.g. after locations were dragged onto the request
 * fields).
 */
public interface RouteLocationUpdater {

    void updateRouteLocations(Object start, Object target);
}
