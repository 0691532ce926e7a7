package app.screens;

import android.content.DialogInterface;

/**
 * Cancelling the error dialog of the search panel resets the panel.
 */
public class SearchPanelCancelListener implements DialogInterface.OnCancelListener {

    public final ConnectionSearchPanel panel;

    public SearchPanelCancelListener(ConnectionSearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        panel.reset();
    }
}
