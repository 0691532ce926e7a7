package app.planner.actions;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import app.ui.ActionRunnable;

import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

import push.PushRegistrationCallback;
import screen.BackDispatcher;

/**
 * Follows the deleting of a push alarm from a planner screen with a progress dialog.
 */
public class PlannerActions implements PushRegistrationCallback {
    public final BackDispatcher screen;
    public final ProgressDialog dialog;

    public PlannerActions(BackDispatcher screen, ProgressDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        AppUtils.runOnUiThread(new ActionRunnable(this, dialog));
    }

    @Override
    public void onSuccess() {
        dismissLater(dialog);
    }

    @Override
    public void onError(CharSequence errorMessage) {
        dismissWithError(screen, dialog, errorMessage);
    }

    /**
     * Closes the dialog on the UI thread.
     */
    public static void dismissLater(final ProgressDialog dialog) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Closes the dialog on the UI thread and shows the error while the screen is attached.
     */
    public static void dismissWithError(final Fragment screen, final ProgressDialog dialog, final CharSequence errorMessage) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (screen.getContext() != null) {
                    UiUtils.showToast(screen.getContext(), errorMessage);
                }
            }
        });
    }
}
