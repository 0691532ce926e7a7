package app.push.subscriptions;

import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TrackedJourney;
import scope.ScreenContextHelper;
import screen.BackDispatcher;

import java.util.Objects;

/**
 * Kinds 0 and 1 only re-post work to the fragment's handler. Kind 2 and the default branch
 * navigate.
 */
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
                SubscriptionListFragment subscriptionListFragment = owner;
                TrackedJourney trackedJourney = subscription;
                int requestCode = SubscriptionListFragment.DEFAULT_REQUEST_CODE;
                // Hands off to PushSubscriptionRunnable's default branch, which opens
                // PushSubscriptionFragment.
                subscriptionListFragment.handler.post(new PushSubscriptionRunnable(subscriptionListFragment, trackedJourney, 3));
                return;
            case 1:
                SubscriptionListFragment subscriptionListFragment2 = owner;
                TrackedJourney trackedJourney2 = subscription;
                int requestCode2 = SubscriptionListFragment.DEFAULT_REQUEST_CODE;
                // Re-posts itself as kind 2, so the navigation runs from the handler.
                subscriptionListFragment2.handler.post(new PushSubscriptionTask(subscriptionListFragment2, trackedJourney2, 2));
                return;
            case 2:
                SubscriptionListFragment subscriptionListFragment3 = owner;
                TrackedJourney trackedJourney3 = subscription;
                // The abo is set on the view model before the screen opens, with the list screen's
                // completion key.
                subscriptionListFragment3.alarmViewModel.setAbo(trackedJourney3, false);
                ((ScreenNavigation) subscriptionListFragment3.getViewSwitcher()).showScreen(PushSubscribeScreen.newInstance(ScreenContextHelper.getScopeName(subscriptionListFragment3), "pushSubscriptionListScreen.subscriptionComplete"), Push.INSTANCE, 7);
                return;
            default:
                // Opens the message list for this journey.
                BackDispatcher backDispatcher = owner;
                TrackedJourney trackedJourney4 = subscription;
                int requestCode4 = SubscriptionListFragment.DEFAULT_REQUEST_CODE;
                Objects.requireNonNull(backDispatcher);
                ((ScreenNavigation) backDispatcher.getViewSwitcher()).showScreen(PushMessageListFragment.newInstance(trackedJourney4), Push.INSTANCE, 7);
                return;
        }
    }
}
