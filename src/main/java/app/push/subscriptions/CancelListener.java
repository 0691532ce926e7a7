/*
 * Forwards a dialog's cancel event, such as a back press, to the wrapped CancelCallback by calling
 * its cancel method.
 */
package app.push.subscriptions;

import android.content.DialogInterface;

import app.push.client.CancelCallback;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final CancelCallback callback;

    @Override
    public void onCancel(DialogInterface dialog) {
        this.callback.cancel();
    }

    public CancelListener(CancelCallback callback) {
        this.callback = callback;
    }
}
