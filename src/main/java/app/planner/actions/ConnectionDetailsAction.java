package app.planner.actions;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.map.screen.MapScreen;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;
import app.dialogs.ProgressDialogs;
import banner.NavigationBannerHelper;

/**
 * Screen actions chosen by kind: 0 removes the map and fades the container back in, 1 starts the
 * subscription flow, and any other value refreshes.
 */
public final class ConnectionDetailsAction implements Runnable {
    public final int kind;
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsAction(ConnectionDetailsScreen connectionDetailsScreen,
                                   int i) {
        this.kind = i;
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ConnectionDetailsScreen connectionDetailsScreen = this.screen;
                // After this branch runs, closed is true, so later runs of it and the map press in
                // ConnectionDetailsTask do nothing until the container has faded in again.
                if (!connectionDetailsScreen.closed) {
                    MapScreen mapScreen = connectionDetailsScreen.mapFragment;
                    if (mapScreen != null) {
                        // The map is detached as a sub view before its fragment is removed.
                        connectionDetailsScreen.detachSubView(mapScreen);
                    }
                    // Removal uses the fade-in/fade-out pair as its enter and exit animations.
                    connectionDetailsScreen.getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out).remove(connectionDetailsScreen.mapFragment).commit();
                    if (connectionDetailsScreen.mapContainer != null) {
                        connectionDetailsScreen.mapContainer.setVisibility(View.VISIBLE);
                        Animation loadAnimation = AnimationUtils.loadAnimation(connectionDetailsScreen.getContext(), R.anim.haf_fade_in);
                        loadAnimation.setAnimationListener(connectionDetailsScreen.new ContainerAnimationListener(null));
                        connectionDetailsScreen.mapContainer.startAnimation(loadAnimation);
                        // The footer is animated only if it is visible at this point.
                        if (ViewUtils.isVisible(connectionDetailsScreen.footerView)) {
                            View view = connectionDetailsScreen.footerView;
                            Animation loadAnimation2 = AnimationUtils.loadAnimation(connectionDetailsScreen.getContext(), R.anim.haf_fade_in);
                            loadAnimation2.setAnimationListener(connectionDetailsScreen.new ViewAnimationListener(true));
                            view.startAnimation(loadAnimation2);
                        }
                    }
                    // The navigation banner is shown again once the map is gone.
                    NavigationBannerHelper.updateBanner(connectionDetailsScreen.requireActivity(), connectionDetailsScreen.supportsNavigationBanner());
                    connectionDetailsScreen.closed = true;
                    return;
                }
                return;
            case 1:
                ConnectionDetailsScreen connectionDetailsScreen2 = this.screen;
                // Checks run in order. A disabled subscription shows an alert, and expired
                // sections show a toast. Only when neither applies does a progress dialog run
                // ConnectionDetailsDialogRunnable kind 1.
                if (connectionDetailsScreen2.isSubscriptionDisabled()) {
                    new AlertDialog.Builder(connectionDetailsScreen2.requireContext()).setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert).setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled).setPositiveButton(R.string.haf_ok, DismissWarningListener.INSTANCE).show();
                    return;
                } else if (connectionDetailsScreen2.isExpired(connectionDetailsScreen2.connection)) {
                    UiUtils.showToast(connectionDetailsScreen2.getContext(), de.talnolor.common.R.string.haf_navigation_reminder_expiration_message);
                    return;
                } else {
                    ProgressDialogs.show(connectionDetailsScreen2.requireContext(), new ConnectionDetailsDialogRunnable(connectionDetailsScreen2, 1));
                    return;
                }
            default:
                // Reached with kind 2 when posted from ConnectionDetailsTask.
                this.screen.refresh();
                return;
        }
    }
}
