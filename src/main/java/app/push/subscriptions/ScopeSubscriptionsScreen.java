package app.push.subscriptions;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The subscriptions of one view model scope, given in the arguments under
 * "ScopedViewModels.scopeName".
 */
public class ScopeSubscriptionsScreen extends SubscriptionListFragment {

    @Nullable
    public String scopeName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        scopeName = args != null ? args.getString("ScopedViewModels.scopeName") : null;
        super.onCreate(savedInstanceState);
    }
}
