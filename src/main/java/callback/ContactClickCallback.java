package callback;

/**
 * Receives clicks on emergency contacts for the screen that shows them (target).
 */
public class ContactClickCallback {

    public final Object target;

    public ContactClickCallback(Object target) {
        this.target = target;
    }
}
