package app.push.model;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.push.client.PushClient;
import app.push.subscriptions.PushSubscribeScreen;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TrackedJourney;

import java.util.UUID;

import pushabo.PushRequestCallback;

import pushmodel.PushSubscribeViewModel;

import registration.PushRequestSender;

import scope.ScreenContextHelper;

/**
 * Actions on one abo of the push centre: sending it to the push server again, and opening its
 * settings.
 */
public class AboManager {
    public final TrackedJourney abo;
    public PushClient client;
    public Context context;

    /**
     * @param client the client for the push server; null for a new one
     */
    public AboManager(TrackedJourney abo, PushClient client) {
        this.abo = abo;
        this.client = client;
    }

    /**
     * Sends the abo to the push server again, for example to activate it after a pause.
     */
    public void subscribe(Context context, PushRequestCallback callback) {
        this.context = context.getApplicationContext();
        if (client == null) {
            client = new PushClient(context);
        }
        TrackedJourney active = abo.copy();
        active.setStatus(TrackedJourney.Status.ACTIVE);
        new PushRequestSender(context, client).send(active, callback);
    }

    /**
     * Opens the subscribe screen with the abo's settings.
     */
    public void showSubscribeScreen(FragmentActivity activity, ViewSwitcher viewSwitcher) {
        String scopeName = "AboManager-" + UUID.randomUUID();
        ScreenContextHelper.getViewModelProvider(activity, null, scopeName).get(PushSubscribeViewModel.class).setAbo(abo, false);
        ((ScreenNavigation) viewSwitcher).showScreen(PushSubscribeScreen.newInstance(scopeName, null), 7);
    }
}
