package de.talnolor.notification.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.activity.RequestException;
import app.push.client.PushClient;
import app.push.storage.PushSubscriptionStore;
import app.subscription.SubscriptionData;

import org.json.JSONException;

/**
 * Keeps the user id this device has at the push server, and registers the device when it has
 * none yet.
 */
public class PushRegistrationHandler {
    private static final String PREFERENCES = "push_registration";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_REGISTERED = "registeredOnServer";

    private static PushRegistrationHandler instance;

    public static synchronized PushRegistrationHandler getInstance() {
        if (instance == null) {
            instance = new PushRegistrationHandler();
        }
        return instance;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @return the user id, or null before the first registration
     */
    public String getUserId(Context context) {
        return preferences(context).getString(KEY_USER_ID, null);
    }

    public boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(KEY_REGISTERED, false);
    }

    public void setUserId(Context context, String userId) {
        preferences(context).edit().putString(KEY_USER_ID, userId).putBoolean(KEY_REGISTERED, userId != null).apply();
    }

    public void clearUserId(Context context) {
        preferences(context).edit().remove(KEY_USER_ID).putBoolean(KEY_REGISTERED, false).apply();
    }

    /**
     * Removes the stored registration at once.
     *
     * @return whether it could be written
     */
    public boolean clearRegistration(Context context) {
        return preferences(context).edit().clear().commit();
    }

    /**
     * Registers the device at the push server unless it already is, and keeps the subscription
     * that the server holds for it.
     *
     * @return the user id
     */
    public synchronized String register(Context context, PushClient client, String label) throws RequestException {
        String userId = getUserId(context);
        if (TextUtils.isEmpty(userId) || !isRegisteredOnServer(context)) {
            userId = client.registerUser(label);
            try {
                PushSubscriptionStore.save(userId, SubscriptionData.fromJson(client.getUser(userId)));
            } catch (JSONException e) {
                throw new RequestException(e.getMessage());
            }
            setUserId(context, userId);
        }
        return userId;
    }
}
