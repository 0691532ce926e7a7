package registration;

import android.content.Context;
import android.text.TextUtils;

import app.activity.RequestException;
import app.dialogs.ProgressDialogs;
import app.push.client.PushClient;
import app.subscription.SubscriptionData;

import de.talnolor.data.PushSubscription;
import de.talnolor.notification.registration.PushRegistrationHandler;

import push.PushRegistrationCallback;

import app.push.storage.PushSubscriptionStore;

import org.json.JSONException;

/**
 * Switches the push messages of this device on or off at the push server (the global pause).
 * Set the fields, then run it on a background thread.
 */
public class PushRegistrationTask implements Runnable {
    public final Context context;
    public final PushClient client;
    /** Whether messages are wanted. */
    public boolean enable;
    /** Send the state even if the stored subscription already has it. */
    public boolean force;
    public PushRegistrationCallback callback;
    /** Name given to the registration when the device registers. */
    public String label;

    public PushRegistrationTask(Context context, PushClient client) {
        this.context = context.getApplicationContext();
        this.client = client;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onStart();
        }
        try {
            String userId = PushRegistrationHandler.getInstance().register(context, client, TextUtils.isEmpty(label) ? null : label);
            PushSubscription subscription = PushSubscriptionStore.find(userId);
            if (subscription == null) {
                subscription = new SubscriptionData(userId);
            }
            if (force || subscription.isPaused() == enable) {
                subscription.setPaused(!enable);
                subscription = ProgressDialogs.update(context, userId, subscription, true);
                PushSubscriptionStore.save(userId, subscription);
                PushSubscriptionStore.sync(context, subscription);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (RequestException e) {
            if (callback != null) {
                callback.onError(e.errorMessage);
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }
}
