package history;

import android.content.DialogInterface;

import app.connection.details.ConnectionDetailsScreen;

/**
 * Follows the closing of a dialog: for the details screen the subscription state is shown anew,
 * for a history dialog holder its dialog is released.
 */
public final class HistoryDialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public HistoryDialogDismissListener(ConnectionDetailsScreen screen) {
        this.kind = 0;
        this.target = screen;
    }

    public HistoryDialogDismissListener(HistoryDialogHolder holder) {
        this.kind = 1;
        this.target = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            ((ConnectionDetailsScreen) target).refreshSubscriptionState();
        } else {
            ((HistoryDialogHolder) target).dialog = null;
        }
    }
}
