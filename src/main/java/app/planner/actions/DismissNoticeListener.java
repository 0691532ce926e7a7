/*
 * Dialog button handler that only dismisses the dialog; it holds no state, so one shared INSTANCE
 * serves every caller.
 */
package app.planner.actions;

import android.content.DialogInterface;

public final class DismissNoticeListener implements DialogInterface.OnClickListener {
    public static final DismissNoticeListener INSTANCE = new DismissNoticeListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
