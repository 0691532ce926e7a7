/*
 * Handles clicks for the subscribe screen in two ways, chosen by the type code given at
 * construction. Type 0 opens a progress dialog driven by an ActionRunner for the owner. Any other
 * value pushes a SubscriptionOptionsFragment that carries the owner's scope name, so the new
 * screen can find view models in the same scope.
 */
package app.push.subscriptions;

import android.os.Bundle;
import android.view.View;

import app.actions2.ActionRunner;
import app.dialogs.ProgressDialogs;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class NavigationClickListener implements View.OnClickListener {
    public final int type;
    public final PushSubscribeScreen owner;

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                ProgressDialogs.show(owner.requireContext(), new ActionRunner(owner));
                return;
            default:
                // The scope name is read at click time, so the pushed screen gets the owner's
                // current value.
                String scope = owner.scopeName;

                SubscriptionOptionsFragment screen = new SubscriptionOptionsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ScopedViewModels.scopeName", scope);
                screen.setArguments(bundle);

                ((ScreenNavigation) owner.getNavigation())
                        .push(screen, 7);
                return;
        }
    }

    public NavigationClickListener(PushSubscribeScreen owner, int type) {
        this.type = type;
        this.owner = owner;
    }
}
