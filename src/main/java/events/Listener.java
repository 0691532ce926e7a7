package events;

/**
 * Marks objects that listen to the app's events.
 */
public interface Listener {
}
