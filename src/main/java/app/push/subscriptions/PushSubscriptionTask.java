/*
 * Mirror of PushSubscriptionRunnable with the roles swapped, also chosen by kind. Kind 0 posts
 * PushSubscriptionRunnable with kind 3, which opens PushSubscriptionFragment, and kind 1 reposts
 * this class as kind 2. Kind 2 stores the subscription and opens PushSubscribeScreen. Any other
 * kind opens PushMessageListFragment for the subscription without touching the view model.
 */
package app.push.subscriptions;

import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TrackedJourney;
import scope.ScreenContextHelper;

import java.util.Objects;

public final class PushSubscriptionTask implements Runnable {
    public final int kind;
    public final SubscriptionListFragment owner;
    public final TrackedJourney subscription;

    public PushSubscriptionTask(SubscriptionListFragment subscriptionListFragment, TrackedJourney trackedJourney, int kind) {
        this.kind = kind;
        this.owner = subscriptionListFragment;
        this.subscription = trackedJourney;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.handler.post(new PushSubscriptionRunnable(owner, subscription, 3));
                return;
            case 1:
                owner.handler.post(new PushSubscriptionTask(owner, subscription, 2));
                return;
            case 2:
                owner.alarmViewModel.setAbo(subscription, false);
                ((ScreenNavigation) owner.getViewSwitcher()).showScreen(PushSubscribeScreen.newInstance(ScreenContextHelper.getScopeName(owner), "pushSubscriptionListScreen.subscriptionComplete"), Push.INSTANCE, 7);
                return;
            default:
                // Fails fast with NullPointerException if there is no owner, before navigation is
                // attempted.
                Objects.requireNonNull(owner);
                ((ScreenNavigation) owner.getViewSwitcher()).showScreen(PushMessageListFragment.newInstance(subscription), Push.INSTANCE, 7);
                return;
        }
    }
}
