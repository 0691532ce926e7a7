/*
 * Clears the update dialog's reference to its dialog once that dialog is dismissed, so the holder
 * no longer points at a closed dialog.
 */
package history;

import android.content.DialogInterface;

import startup.HistoryUpdateDialog;

/**
 * Forgets the history update dialog once it is closed.
 */
public class HistoryUpdateDismissListener implements DialogInterface.OnDismissListener {

    public final HistoryUpdateDialog updateDialog;

    public HistoryUpdateDismissListener(HistoryUpdateDialog updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        updateDialog.dialog = null;
    }
}
