package pushdata;

/**
 * An entry of the push centre that is not a server abo, such as a reminder.
 */
public abstract class AboEntry {

    public abstract String getId();

    /** The text shown for the entry. */
    public abstract String getTitle();
}
