/*
 * Relays the callbacks of a push request for a PushSubscribeScreen to the UI thread without any
 * progress dialog. Each method wraps itself, plus the message in the error case, in a runnable,
 * checks that the screen is non-null and posts the runnable with AppUtils.runOnUiThread.
 */
package app.push.subscriptions;

import app.drawer.ActionRunnable;
import app.runnables.InitRunnable;
import de.talnolor.utils.AppUtils;

import java.util.Objects;

import pushabo.PushRequestCallback;

public class ScreenCallbacks implements PushRequestCallback {
    public final PushSubscribeScreen screen;

    public ScreenCallbacks(PushSubscribeScreen pushSubscribeScreen) {
        this.screen = pushSubscribeScreen;
    }

    @Override
    public void onError(CharSequence charSequence) {
        PushSubscribeScreen pushSubscribeScreen = this.screen;
        // Two different ActionRunnable classes are used here: errors use the app.ui one with the
        // message, and success uses the imported app.drawer one.
        app.ui.ActionRunnable actionRunnable = new app.ui.ActionRunnable(this, charSequence);
        Objects.requireNonNull(pushSubscribeScreen);
        AppUtils.runOnUiThread(actionRunnable);
    }

    @Override
    public void onStart() {
        PushSubscribeScreen pushSubscribeScreen = this.screen;
        InitRunnable initRunnable = new InitRunnable(this);
        Objects.requireNonNull(pushSubscribeScreen);
        AppUtils.runOnUiThread(initRunnable);
    }

    @Override
    public void onSuccess() {
        PushSubscribeScreen pushSubscribeScreen = this.screen;
        ActionRunnable actionRunnable = new ActionRunnable(this);
        Objects.requireNonNull(pushSubscribeScreen);
        AppUtils.runOnUiThread(actionRunnable);
    }
}
