package hci.adapter;

import android.content.DialogInterface;

/**
 * Dialog button listeners that need no state.
 */
public final class DialogClickListeners {

    /**
     * Cancels the dialog.
     */
    public static final DialogInterface.OnClickListener CANCEL = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    };

    private DialogClickListeners() {
    }
}
