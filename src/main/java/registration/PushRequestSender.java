package registration;

import android.content.Context;

import app.activity.RequestException;
import app.push.client.PushClient;

import de.talnolor.data.TrackedJourney;
import de.talnolor.notification.registration.PushRegistrationHandler;

import pushabo.PushRequestCallback;

import settings.PushAboStore;

/**
 * Sends a new or changed abo to the push server on a background thread and keeps it on the
 * device.
 */
public class PushRequestSender {
    public final Context context;
    public final PushClient client;

    public PushRequestSender(Context context, PushClient client) {
        this.context = context.getApplicationContext();
        this.client = client;
    }

    public void subscribe(TrackedJourney abo, PushRequestCallback callback) {
        send(abo, callback);
    }

    public void send(final TrackedJourney abo, final PushRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                try {
                    store(context, client, abo);
                    callback.onSuccess();
                } catch (RequestException e) {
                    callback.onError(e.errorMessage);
                }
            }
        }).start();
    }

    /**
     * Registers the device if needed, stores the abo at the server and then on the device.
     *
     * @return the abo with the id the server gave it
     */
    public static TrackedJourney store(Context context, PushClient client, TrackedJourney abo) throws RequestException {
        String userId = PushRegistrationHandler.getInstance().register(context, client, null);
        TrackedJourney stored = client.putAbo(userId, abo);
        PushAboStore settings = PushAboStore.getInstance();
        settings.putAbo(stored);
        settings.setPushEnabled(true);
        return stored;
    }
}
