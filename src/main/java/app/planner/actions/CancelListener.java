/*
 * Turns every cancel of the dialog, such as by back press or by touching outside it, into a call
 * to the wrapped callback's cancel.
 */
package app.planner.actions;

import android.content.DialogInterface;

import app.push.client.CancelCallback;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final CancelCallback callback;

    public CancelListener(CancelCallback cancelCallback) {
        this.callback = cancelCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.callback.cancel();
    }
}
