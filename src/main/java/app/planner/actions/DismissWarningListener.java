/*
 * Dialog button handler that only dismisses the dialog, used as the OK button of the
 * disabled-subscription alert; one shared INSTANCE suffices.
 */
package app.planner.actions;

import android.content.DialogInterface;

public final class DismissWarningListener implements DialogInterface.OnClickListener {
    public static final DismissWarningListener INSTANCE = new DismissWarningListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
