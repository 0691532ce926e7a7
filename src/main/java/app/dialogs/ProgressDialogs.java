package app.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import app.activity.LoadException;
import app.activity.RequestException;
import app.push.client.PushClient;
import app.subscription.SubscriptionData;

import de.talnolor.data.PushSubscription;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.AppUtils;

import org.json.JSONException;

/**
 * Runs push server work behind a progress dialog, and the server calls that change the user's
 * registration as a whole.
 */
public final class ProgressDialogs {

    private ProgressDialogs() {
    }

    /**
     * Shows a progress dialog while the action runs on a background thread; the dialog closes
     * when the action ends.
     */
    public static void show(Context context, final Runnable action) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                } finally {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sends the changed subscription to the push server.
     *
     * @param withProperties whether the subscription's settings are sent as well
     * @return the subscription as the server stored it
     */
    public static PushSubscription update(Context context, String userId, PushSubscription subscription, boolean withProperties) throws RequestException {
        try {
            SubscriptionData changed = new SubscriptionData(userId);
            changed.paused = subscription.isPaused();
            if (withProperties && subscription instanceof SubscriptionData) {
                changed.properties.putAll(((SubscriptionData) subscription).properties);
            }
            SubscriptionData stored = SubscriptionData.fromJson(new PushClient(context).updateUser(userId, changed.toJson()));
            if (stored.userId == null) {
                stored.userId = userId;
            }
            return stored;
        } catch (JSONException e) {
            throw new RequestException(e.getMessage());
        }
    }

    /**
     * Deletes all abos of this device at the push server.
     */
    public static void clearSubscriptions(Context context, PushClient client) throws RequestException {
        String userId = PushRegistrationHandler.getInstance().getUserId(context);
        if (!TextUtils.isEmpty(userId)) {
            client.deleteAbos(userId);
        }
    }

    /**
     * Removes this device from the push server and forgets its user id.
     */
    public static void clearRegistration(Context context, PushClient client) throws RequestException, LoadException {
        PushRegistrationHandler handler = PushRegistrationHandler.getInstance();
        String userId = handler.getUserId(context);
        if (!TextUtils.isEmpty(userId)) {
            client.unregisterUser(userId);
        }
        if (!handler.clearRegistration(context)) {
            throw new LoadException("The push registration could not be removed");
        }
    }
}
