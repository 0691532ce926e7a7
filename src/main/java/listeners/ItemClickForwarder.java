package listeners;

/**
 * Passes item clicks of a list on to the screen that owns the list.
 */
public class ItemClickForwarder {

    public final Object target;

    public ItemClickForwarder(Object target) {
        this.target = target;
    }
}
