package app.push.abo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.actions2.ArgsActionRunner;
import app.activity.RequestException;
import app.push.client.PushClient;

import de.talnolor.data.TrackedJourney;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.List;

import notification.PushUpdateCallback;

import push.PushRegistrationCallback;

import settings.PushAboStore;

/**
 * Sends changes of single stored abos to the push server: activating an abo again, deleting one,
 * or sending all of them again. The work runs on a background thread and reports to a listener.
 */
public class PushAboRegistrar {

    /** What {@link #submit(String)} does with an abo. */
    public enum Operation {
        REGISTER,
        DELETE
    }

    /**
     * Blocks requests once the client was cancelled, so a cancelled dialog starts nothing.
     */
    public final class Guard {
        public boolean isBlocked() {
            return client.isCancelled();
        }
    }

    public final Context context;
    public final PushClient client;
    public final Guard guard = new Guard();
    public Operation operation = Operation.DELETE;

    public PushAboRegistrar(Context context, PushClient client) {
        this.context = context.getApplicationContext();
        this.client = client;
    }

    /**
     * Runs the current operation for the abo on a background thread.
     */
    public void execute(String aboId, AboRequestListener listener) {
        PushAboRegistrar task = new PushAboRegistrar(context, client);
        task.operation = operation;
        new Thread(new ArgsActionRunner(task, listener, aboId)).start();
    }

    /**
     * Sends the stored abo to the push server again, for example after it was paused.
     */
    public void register(String aboId, AboRequestListener listener) {
        operation = Operation.REGISTER;
        execute(aboId, listener);
    }

    /**
     * Deletes the abo at the push server and on the device.
     */
    public void deleteAbo(String aboId, final PushRegistrationCallback callback) {
        operation = Operation.DELETE;
        execute(aboId, new AboRequestListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(CharSequence errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Does the work of the current operation; called on the background thread.
     */
    public void submit(String aboId) throws RequestException {
        PushAboStore settings = PushAboStore.getInstance();
        String userId = PushRegistrationHandler.getInstance().getUserId(context);
        if (operation == Operation.REGISTER) {
            TrackedJourney abo = settings.getAbo(aboId);
            if (abo == null) {
                throw new RequestException("Unknown abo " + aboId);
            }
            abo.setStatus(TrackedJourney.Status.ACTIVE);
            userId = PushRegistrationHandler.getInstance().register(context, client, null);
            settings.putAbo(client.putAbo(userId, abo));
        } else {
            if (!TextUtils.isEmpty(userId)) {
                client.deleteAbo(userId, aboId);
            }
            settings.removeAbo(aboId);
        }
    }

    /**
     * Sends all stored abos to the push server again. Without force this happens only when the
     * device is not registered at the server, for example after its data was reset.
     */
    public void register(PushUpdateCallback callback, boolean force) {
        PushRegistrationHandler handler = PushRegistrationHandler.getInstance();
        if (!force && handler.isRegisteredOnServer(context)) {
            return;
        }
        callback.onStart();
        try {
            // A new registration holds none of the abos, so each is sent as a new one.
            boolean known = handler.isRegisteredOnServer(context);
            String userId = handler.register(context, client, null);
            PushAboStore settings = PushAboStore.getInstance();
            List<TrackedJourney> abos = settings.getAbos();
            for (TrackedJourney abo : abos) {
                if (known) {
                    settings.putAbo(client.putAbo(userId, abo));
                } else {
                    TrackedJourney sent = abo.copy();
                    sent.setId(null);
                    sent = client.putAbo(userId, sent);
                    settings.removeAbo(abo.getId());
                    settings.putAbo(sent);
                }
            }
            callback.onSuccess();
        } catch (RequestException e) {
            callback.onError(e.errorMessage);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
