package app.haconmap;

/**
 * Marks objects the map component may call back into (e.g. the shared callback delegate created
 * for a map component).
 */
public interface HaconMapCallback {
}
