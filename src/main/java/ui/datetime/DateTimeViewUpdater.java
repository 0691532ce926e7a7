package ui.datetime;

/**
 * Interface for things that display date time.
 */
public interface DateTimeViewUpdater {
    /**
     * Refresh the UI.
     */
    public abstract void updateDisplay();

    /**
     * Set enabled
     * @param enabled Enabled
     */
    public abstract void setEnabled(boolean enabled);

    /**
     * Refresh the UI; the same as updateDisplay().
     */
    default void refresh() {
        updateDisplay();
    }
}
