/*
 * Forwards a dialog's cancel event to a CancelCallback. Both branches make the same single
 * onCancel call, so the type value does not change what happens.
 */
package app.planner.actions;

import android.content.DialogInterface;

import app.push.client.CancelCallback;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final int type;
    public final CancelCallback callback;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0 -> this.callback.onCancel();
            default -> {
                CancelCallback callback = this.callback;
                callback.onCancel();
            }
        }

    }

    public DialogCancelHandler(CancelCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }
}
