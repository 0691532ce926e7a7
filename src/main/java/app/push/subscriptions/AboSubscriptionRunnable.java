/*
 * Opens the reminder settings for an AboEntry in two steps on the owner's handler. Kind 0 only
 * posts a copy of itself with kind 1. Any other kind stores the entry in the screen-scoped
 * ReminderSettingsViewModel, passes the scope name in the arguments and shows
 * ReminderSettingsFragment through the owner's ViewSwitcher.
 */
package app.push.subscriptions;

import android.os.Bundle;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;
import pushdata.AboEntry;
import scope.ScreenContextHelper;
import app.push.viewmodel.ReminderSettingsViewModel;

public final class AboSubscriptionRunnable implements Runnable {
    public final int kind;
    public final SubscriptionListFragment owner;
    public final AboEntry abo;

    public AboSubscriptionRunnable(SubscriptionListFragment subscriptionListFragment, AboEntry aboEntry, int kind) {
        this.kind = kind;
        this.owner = subscriptionListFragment;
        this.abo = aboEntry;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Reposting as kind 1 defers the navigation to a later turn of the handler's
                // looper instead of running it right away.
                this.owner.handler.post(new AboSubscriptionRunnable(this.owner, this.abo, 1));
                return;
            default:
                // The entry is stored in the screen-scoped ReminderSettingsViewModel before the settings
                // fragment opens.
                ScreenContextHelper.forScreen(this.owner).get(ReminderSettingsViewModel.class).setAbo(this.abo, false);
                String scopeName = ScreenContextHelper.getScopeName(this.owner);
                ReminderSettingsFragment reminderSettingsFragment = new ReminderSettingsFragment();
                Bundle bundle = new Bundle();
                // Uses the same argument key that AboBoardingScreen reads its scope name from.
                bundle.putString("ScopedViewModels.scopeName", scopeName);
                reminderSettingsFragment.setArguments(bundle);
                ViewSwitcher viewSwitcher = this.owner.getViewSwitcher();
                ((ScreenNavigation) viewSwitcher).showScreen(reminderSettingsFragment, Push.INSTANCE, 7);
                return;
        }
    }
}
