package app.events;

/**
 * A change of what a map shows, told to the views that mirror it.
 */
public class MapChange {
    public enum Kind {
        ADDED, REMOVED, SELECTED, CAMERA
    }

    public final Kind kind;
    public final Object item;

    public MapChange(Kind kind, Object item) {
        this.kind = kind;
        this.item = item;
    }
}
