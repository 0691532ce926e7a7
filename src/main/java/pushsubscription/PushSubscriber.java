package pushsubscription;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.push.client.CancelCallback;

import de.talnolor.data.TrackedJourney;

/**
 * Follows one subscription started through {@link app.push.client.PushClient#subscribe}: it can
 * be cancelled before it ends, and tells the push screens when an abo was stored.
 */
public class PushSubscriber implements CancelCallback {
    public final Context context;
    private volatile boolean cancelled;

    public PushSubscriber(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void onSubscribed(TrackedJourney abo) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
