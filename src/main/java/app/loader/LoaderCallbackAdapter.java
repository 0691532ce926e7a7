/*
 * Registered as a dialog's cancel listener, it holds one loader for its whole life and forwards
 * each cancel event to it.
 */
package app.loader;

import android.content.DialogInterface;

import app.connection.loader.ConnectionLoader;

/**
 * Cancelling the progress dialog cancels the connection loading.
 */
public final class LoaderCallbackAdapter implements DialogInterface.OnCancelListener {
    public final ConnectionLoader loader;

    public LoaderCallbackAdapter(ConnectionLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The dialog argument is ignored, so one adapter works for any dialog it is attached to.
        loader.cancel();
    }
}
