package de.talnolor.ui.planner.screen;

import android.content.Context;

import app.activity.RequestException;
import app.connection.details.ConnectionDetailsScreen;
import app.connection.details.NavigateAction;
import app.dispatch.DispatchTask;
import app.navigate.NavigateScreen;
import app.push.client.PushClient;
import app.screens.NavigateOptionsDialog;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;
import guidance.GuidedNavigationManager;
import navstart.NavigationStarter;
import reminder.ReminderFactory;
import settings.PushAboStore;

/**
 * Applies the navigate options of the connection details and starts the guidance: a push alarm for
 * the trip that ends with the navigation, a reminder, then the guidance screen and the navigation.
 * An expired connection gets neither alarm nor reminder.
 */
public class NavigateOptionsHandler implements NavigateOptionsDialog.NavigateOptionsCallback {
    public final NavigateAction listener;

    public NavigateOptionsHandler(NavigateAction listener) {
        this.listener = listener;
    }

    /**
     * Runs on a background thread when a push alarm is registered, else on the UI thread.
     */
    public void apply(boolean push, boolean reminder) {
        final ConnectionDetailsScreen screen = listener.screen;
        Context context = screen.requireContext();
        boolean expired = screen.isExpired(screen.connection);
        if (push && !expired && !screen.pushHelper.isSubscribed()) {
            ConnectionPushAbo abo = screen.pushHelper.abo;
            abo.setNavigationAbo(true);
            PushClient client = new PushClient(context);
            try {
                // The push server gives the new abo its id.
                String userId = PushRegistrationHandler.getInstance().register(context, client, null);
                PushAboStore.getInstance().putAbo(client.putAbo(userId, abo));
            } catch (final RequestException e) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.showToast(screen.getContext(), e.errorMessage);
                    }
                });
            }
        }
        if (reminder && !expired) {
            screen.reminderStore.save(ReminderFactory.create(context, screen.connection, screen.requestParams, ReminderFactory.Type.CONNECTION_REMINDER), true);
        }
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GuidedNavigationManager navigation = (GuidedNavigationManager) screen.navigation;
                ((ScreenNavigation) screen.getViewSwitcher()).showScreen(new NavigateScreen(screen.connection, navigation), 7);
                new DispatchTask(new NavigationStarter(navigation), screen.connection).run();
            }
        });
    }
}
