package app.journey;

/**
 * What a journey details reload is for: a normal reload or one that only refreshes real-time
 * data.
 */
public enum ItemType {
    DEFAULT,
    REALTIME
}
