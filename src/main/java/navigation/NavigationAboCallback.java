package navigation;

import android.util.Log;

import androidx.annotation.Nullable;

import push.PushRegistrationCallback;

/**
 * Result of deleting the push subscription of a navigation; only logged, the navigation is
 * stopped either way.
 */
public final class NavigationAboCallback implements PushRegistrationCallback {
    public final NavigationAboHandler handler;

    public NavigationAboCallback(NavigationAboHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        Log.i("NavigationAbo", "Navigation subscription deleted");
    }

    @Override
    public void onError(@Nullable CharSequence errorMessage) {
        Log.w("NavigationAbo", "Navigation subscription not deleted: " + errorMessage);
    }
}
