/*
 * Opens a screen for a TrackedJourney, chosen by kind. Kinds 0 and 1 only post further work on the
 * owner's handler: kind 0 reposts this class as kind 2, and kind 1 posts PushSubscriptionTask with
 * kind 3, which opens the message list. Kind 2 stores the subscription in the owner's
 * alarmViewModel and shows AboDetailsFragment with the scope name. Any other kind stores it too
 * and shows PushSubscriptionFragment with the "pushSubscriptionListScreen.subscriptionComplete"
 * result key.
 */
package app.push.subscriptions;

import android.os.Bundle;

import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TrackedJourney;
import scope.ScreenContextHelper;

public final class PushSubscriptionRunnable implements Runnable {
    public final int kind;
    public final SubscriptionListFragment owner;
    public final TrackedJourney subscription;

    public PushSubscriptionRunnable(SubscriptionListFragment subscriptionListFragment, TrackedJourney trackedJourney, int kind) {
        this.kind = kind;
        this.owner = subscriptionListFragment;
        this.subscription = trackedJourney;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Deferring to the handler delays the navigation until a later turn of the owner's
                // looper.
                owner.handler.post(new PushSubscriptionRunnable(owner, subscription, 2));
                return;
            case 1:
                owner.handler.post(new PushSubscriptionTask(owner, subscription, 3));
                return;
            case 2:
                // The subscription is placed in the view model before the details screen is shown.
                owner.alarmViewModel.setAbo(subscription, false);
                String scopeName = ScreenContextHelper.getScopeName(owner);
                AboDetailsFragment aboDetailsFragment = new AboDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ScopedViewModels.scopeName", scopeName);
                aboDetailsFragment.setArguments(bundle);
                ((ScreenNavigation) owner.getViewSwitcher()).showScreen(aboDetailsFragment, Push.INSTANCE, 7);
                return;
            default:
                owner.alarmViewModel.setAbo(subscription, false);
                ((ScreenNavigation) owner.getViewSwitcher()).showScreen(PushSubscriptionFragment.newInstance(ScreenContextHelper.getScopeName(owner), "pushSubscriptionListScreen.subscriptionComplete"), Push.INSTANCE, 7);
                return;
        }
    }
}
