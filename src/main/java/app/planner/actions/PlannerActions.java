package app.planner.actions;

import android.app.ProgressDialog;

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
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onError(final CharSequence errorMessage) {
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
