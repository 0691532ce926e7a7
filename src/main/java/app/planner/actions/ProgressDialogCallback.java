/*
 * Turns progress events into updates of a progress dialog, and hands each event to the UI thread
 * through AppUtils.runOnUiThread. Start shows the dialog with the stored context and cancelable
 * flag. Each message goes to a CallbackRunnable together with this listener, and finishing passes
 * the dialog to a PushActionTask.
 */
package app.planner.actions;

import android.app.ProgressDialog;
import android.content.Context;

import app.base.ShowProgressRunnable;
import app.progress.ProgressListener;
import app.push.subscriptions.PushActionTask;
import app.beltetro.CallbackRunnable;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.utils.AppUtils;

public class ProgressDialogCallback implements ProgressListener {
    public final ConnectionScreenHelper screen;
    public final ProgressDialog dialog;
    public final Context context;
    public final boolean cancelable;

    public ProgressDialogCallback(ConnectionScreenHelper screen, ProgressDialog dialog, Context context, boolean cancelable) {
        this.screen = screen;
        this.dialog = dialog;
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    public void onFinished() {
        AppUtils.runOnUiThread(new PushActionTask(this, this.dialog));
    }

    @Override
    public void onMessage(final CharSequence message) {
        AppUtils.runOnUiThread(new CallbackRunnable(this, this.dialog, this.context, message));
    }

    @Override
    public void onStart() {
        AppUtils.runOnUiThread(new ShowProgressRunnable(this.dialog, this.context, this.cancelable));
    }
}
