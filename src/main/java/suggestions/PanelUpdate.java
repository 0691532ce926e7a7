package suggestions;

/**
 * Updates the suggestion panel on the main thread.
 */
public final class PanelUpdate implements Runnable {

    public final SuggestionPanel panel;
    public final boolean loading;

    public PanelUpdate(SuggestionPanel panel, boolean loading) {
        this.panel = panel;
        this.loading = loading;
    }

    @Override
    public void run() {
        panel.update(loading);
    }
}
