package app.tracking;

/**
 * The part of the app a screen belongs to, for usage tracking (e.g. 4 for the station table).
 */
public class TrackingArea {
    public final int id;

    public TrackingArea(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
