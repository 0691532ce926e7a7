package app.push.subscriptions;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import app.planner.actions.PlannerActions;
import de.talnolor.utils.AppUtils;

import pushabo.PushRequestCallback;

/**
 * Shows the progress of setting up the push alarm of a connection in a progress dialog.
 */
public class ConnectionPushCallbacks implements PushRequestCallback {

    /**
     * The screen that set up the alarm.
     */
    public static class Owner {
        public final Fragment fragment;

        public Owner(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    public final Owner listener;
    public final ProgressDialog dialog;

    public ConnectionPushCallbacks(Owner listener, ProgressDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        AppUtils.runOnUiThread(new PushActionTask(this, dialog));
    }

    @Override
    public void onSuccess() {
        PlannerActions.dismissLater(dialog);
    }

    @Override
    public void onError(CharSequence message) {
        PlannerActions.dismissWithError(listener.fragment, dialog, message);
    }
}
