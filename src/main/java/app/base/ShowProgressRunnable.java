/*
 * Runnable that shows an indeterminate progress dialog with the given cancel setting. It skips
 * showing when the context is an activity that is finishing.
 */
package app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows a progress dialog, unless its activity is already finishing.
 */
public final class ShowProgressRunnable implements Runnable {

    public final ProgressDialog dialog;
    public final Context context;
    public final boolean cancelable;

    public ShowProgressRunnable(ProgressDialog dialog, Context context, boolean cancelable) {
        this.dialog = dialog;
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // Showing a dialog on a finishing activity can fail; a context that is not an activity is
        // never checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setIndeterminate(true);
        dialog.show();
    }
}
