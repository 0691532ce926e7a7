/*
 * Dialog button handler that only dismisses the dialog; it holds no state, so one shared INSTANCE
 * serves every caller.
 */
package app.planner.actions;

import android.content.DialogInterface;

public final class DismissMessageListener implements DialogInterface.OnClickListener {
    public static final DismissMessageListener INSTANCE = new DismissMessageListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
