/*
 * Relays the progress of a push request to a PushSubscriptionScreen, posting each call to the UI
 * thread because the calls arrive from a background thread. Start runs a ScreenActionTask; success
 * and error both dismiss the screen's loading dialog.
 */
package push;

import app.actions.ScreenActionTask;

import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

import pushabo.PushRequestCallback;

/**
 * Shows the loading dialog of a {@link PushSubscriptionScreen} while an abo is sent.
 */
public class PushLoadingCallback implements PushRequestCallback {
    public final PushSubscriptionScreen screen;

    public PushLoadingCallback(PushSubscriptionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        AppUtils.runOnUiThread(new ScreenActionTask(this));
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onError(final CharSequence message) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.loadingDialog.dismiss();
                // getContext() is null once the screen is detached; then only the dialog is
                // dismissed and the message is dropped.
                if (screen.getContext() != null) {
                    UiUtils.showToast(screen.getContext(), message);
                }
            }
        });
    }
}
