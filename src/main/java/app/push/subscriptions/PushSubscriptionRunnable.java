package app.push.subscriptions;

import android.os.Bundle;

import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TrackedJourney;
import scope.ScreenContextHelper;

/**
 * Kinds 0 and 1 only re-post work to the fragment's handler. Kind 2 opens the abo details, and the
 * default opens PushSubscriptionFragment.
 */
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
                SubscriptionListFragment subscriptionListFragment = owner;
                TrackedJourney trackedJourney = subscription;
                int requestCode = SubscriptionListFragment.DEFAULT_REQUEST_CODE;
                // Re-posts as kind 2, so the details screen opens from the handler.
                subscriptionListFragment.handler.post(new PushSubscriptionRunnable(subscriptionListFragment, trackedJourney, 2));
                return;
            case 1:
                SubscriptionListFragment subscriptionListFragment2 = owner;
                TrackedJourney trackedJourney2 = subscription;
                int requestCode2 = SubscriptionListFragment.DEFAULT_REQUEST_CODE;
                // Hands off to PushSubscriptionTask's default branch, which opens the message
                // list.
                subscriptionListFragment2.handler.post(new PushSubscriptionTask(subscriptionListFragment2, trackedJourney2, 3));
                return;
            case 2:
                SubscriptionListFragment subscriptionListFragment3 = owner;
                TrackedJourney trackedJourney3 = subscription;
                // The abo is set on the view model before the details screen opens.
                subscriptionListFragment3.alarmViewModel.setAbo(trackedJourney3, false);
                String scopeName = ScreenContextHelper.getScopeName(subscriptionListFragment3);
                AboDetailsFragment aboDetailsFragment = new AboDetailsFragment();
                Bundle bundle = new Bundle();
                // The details fragment gets this fragment's scope name so it reads the same scoped
                // view models.
                bundle.putString("ScopedViewModels.scopeName", scopeName);
                aboDetailsFragment.setArguments(bundle);
                ((ScreenNavigation) subscriptionListFragment3.getViewSwitcher()).showScreen(aboDetailsFragment, Push.INSTANCE, 7);
                return;
            default:
                SubscriptionListFragment subscriptionListFragment4 = owner;
                TrackedJourney trackedJourney4 = subscription;
                // The abo is set before the subscription screen opens, with the list screen's
                // completion key.
                subscriptionListFragment4.alarmViewModel.setAbo(trackedJourney4, false);
                ((ScreenNavigation) subscriptionListFragment4.getViewSwitcher()).showScreen(PushSubscriptionFragment.newInstance(ScreenContextHelper.getScopeName(subscriptionListFragment4), "pushSubscriptionListScreen.subscriptionComplete"), Push.INSTANCE, 7);
                return;
        }
    }
}
