package app.push.storage;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.subscription.SubscriptionData;

import de.talnolor.data.PushSubscription;

import org.json.JSONException;
import org.json.JSONObject;

import storage.CacheStore;
import storage.Preferences;

/**
 * The last known push subscription of each user id, kept on the device.
 */
public final class PushSubscriptionStore {

    private PushSubscriptionStore() {
    }

    private static Preferences store() {
        return CacheStore.getStore("pushsubscription");
    }

    /**
     * @return the stored subscription, or null if there is none for the user id
     */
    public static PushSubscription find(String userId) {
        if (userId == null) {
            return null;
        }
        Preferences store = store();
        if (!store.contains(userId)) {
            return null;
        }
        try {
            return SubscriptionData.fromJson(new JSONObject(store.get(userId)));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void save(String userId, PushSubscription subscription) throws JSONException {
        store().put(userId, subscription.toJson().toString());
    }

    /**
     * Tells the push screens that the subscription changed.
     */
    public static void sync(Context context, PushSubscription subscription) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
