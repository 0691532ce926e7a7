package refresh;

import androidx.lifecycle.Observer;

import app.push.subscriptions.PushCenterScreen;

/**
 * Disables the refresh action of the push centre while a refresh runs.
 */
public final class RefreshStateObserver implements Observer<Boolean> {
    public final PushCenterScreen screen;

    public RefreshStateObserver(PushCenterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(Boolean refreshing) {
        screen.setRefreshEnabled(Boolean.TRUE.equals(refreshing));
    }
}
