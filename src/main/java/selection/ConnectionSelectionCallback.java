package selection;

/**
 * Receives the connection chosen in a list for the screen that shows the list (target).
 */
public class ConnectionSelectionCallback {

    public final Object target;

    public ConnectionSelectionCallback(Object target) {
        this.target = target;
    }
}
