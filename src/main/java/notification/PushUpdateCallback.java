package notification;

import android.util.Log;

import de.talnolor.ui.notification.viewmodel.PushUpdateListener;

import push.PushRegistrationCallback;

/**
 * Result of sending the stored abos to the push server again at app start; only logged.
 */
public class PushUpdateCallback implements PushRegistrationCallback {
    public final PushUpdateListener listener;

    public PushUpdateCallback(PushUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        Log.i("PushUpdate", "Push abos registered again");
    }

    @Override
    public void onError(CharSequence errorMessage) {
        Log.w("PushUpdate", "Push abos not registered again: " + errorMessage);
    }
}
