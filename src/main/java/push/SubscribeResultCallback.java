/*
 * Each method posts a Runnable to the UI thread that works on the given ProgressDialog and on the
 * screen reached through the click listener. onStart shows the dialog; onSuccess and onError
 * dismiss it, after which success navigates back and error shows the message as a toast. The abo
 * passed to onSuccess is not used.
 */
package push;

import android.app.ProgressDialog;


import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TrackedJourney;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

/**
 * Shows the progress of a subscription started from a {@link PushSubscriptionScreen}; on success
 * the screen closes. The calls come from a background thread and are passed to the UI thread.
 */
public class SubscribeResultCallback {
    public final PushSubscriptionScreen.SubscribeClickListener listener;
    public final ProgressDialog dialog;

    public SubscribeResultCallback(PushSubscriptionScreen.SubscribeClickListener listener, ProgressDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    public void onStart() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    public void onSuccess(final TrackedJourney abo) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                PushSubscriptionScreen screen = listener.screen;
                // The result may come after the screen left its activity; isAdded keeps navigation
                // from running then.
                if (screen.isAdded()) {
                    ((ScreenNavigation) screen.getNavigation()).goBack();
                }
            }
        });
    }

    public void onError(final CharSequence message) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                PushSubscriptionScreen screen = listener.screen;
                // A detached screen has no context, so the toast is skipped.
                if (screen.getContext() != null) {
                    UiUtils.showToast(screen.getContext(), message);
                }
            }
        });
    }
}
