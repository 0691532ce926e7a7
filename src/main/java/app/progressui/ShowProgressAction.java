/*
 * A Runnable that swaps the dialog held by the given screen for a new cancelable message dialog.
 * The screen's dialog field is the only shared state, so it must run on the UI thread.
 */
package app.progressui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.push.subscriptions.ToastHandlerScreen;

/**
 * Shows a cancelable progress message as the screen's dialog; the screen's postUpdate closes it.
 */
public final class ShowProgressAction implements Runnable {
    public final ToastHandlerScreen screen;
    public final Context context;
    public final String message;
    public final DialogInterface.OnCancelListener cancelListener;

    public ShowProgressAction(ToastHandlerScreen screen, Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        this.screen = screen;
        this.context = context;
        this.message = message;
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {
        // Dismissing the previous dialog first keeps one progress dialog on screen. Cancelling
        // with back reaches cancelListener.
        if (screen.dialog != null) {
            screen.dialog.dismiss();
        }
        screen.dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setOnCancelListener(cancelListener)
                .show();
    }
}
