/*
 * Dialog button handler that only dismisses the dialog; it holds no state, so one shared INSTANCE
 * serves every caller.
 */
package app.planner.actions;

import android.content.DialogInterface;

public final class DismissInfoListener implements DialogInterface.OnClickListener {
    public static final DismissInfoListener INSTANCE = new DismissInfoListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
