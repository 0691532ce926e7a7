/*
 * Opens the subscription screen for a tracked journey. Each call makes a fresh scope name from a
 * random UUID and gets a PushSubscribeViewModel in that scope. It hands the journey to the model,
 * then pushes a PushSubscribeScreen created with the same name, so the screen and the model share
 * one scope.
 */
package app.notification;

import androidx.fragment.app.FragmentActivity;

import app.push.subscriptions.PushSubscribeScreen;

import de.talnolor.app.AppContext;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TrackedJourney;

import java.util.UUID;

import pushmodel.PushSubscribeViewModel;

import scope.ScreenContextHelper;

/**
 * Opens the settings of a push abo from its messages.
 */
public class PushNavigator {
    public final TrackedJourney abo;

    public PushNavigator(TrackedJourney abo) {
        this.abo = abo;
    }

    public void showDetails(FragmentActivity activity, ViewSwitcher navigation) {
        show(activity, navigation, abo);
    }

    public void showDetails(FragmentActivity activity, TrackedJourney subscription) {
        // An activity that is not an AppContext gives no navigation, so nothing opens.
        if (activity instanceof AppContext) {
            show(activity, ((AppContext) activity).screenNavigation, subscription);
        }
    }

    private static void show(FragmentActivity activity, ViewSwitcher navigation, TrackedJourney subscription) {
        // A null journey or navigation returns silently; the navigation must also be a
        // ScreenNavigation, or the cast below throws.
        if (subscription == null || navigation == null) {
            return;
        }
        String scopeName = "PushNavigator-" + UUID.randomUUID();
        ScreenContextHelper.getViewModelProvider(activity, null, scopeName).get(PushSubscribeViewModel.class).setAbo(subscription, false);
        ((ScreenNavigation) navigation).showScreen(PushSubscribeScreen.newInstance(scopeName, null), 7);
    }
}
