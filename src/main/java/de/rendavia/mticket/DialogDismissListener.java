package de.rendavia.mticket;

import android.content.DialogInterface;

/**
 * Closes the dialog of the shop screen whose button was pressed.
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {

    private final TickeosActivity activity;

    public DialogDismissListener(TickeosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onDialogClosed();
    }
}
