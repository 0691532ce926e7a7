/*
 * Performs one of three actions on a connection details screen, chosen by kind. Kind 0 removes the
 * embedded map and fades the content container, plus a visible footer, back in. Kind 1 starts the
 * push subscription flow after checks. Any other value refreshes the screen, which is how
 * ConnectionDetailsTask uses kind 2.
 */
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
                // After this branch runs, closed is true, so later runs of it and the map press in
                // ConnectionDetailsTask do nothing until the container has faded in again.
                if (!this.screen.closed) {
                    MapScreen mapScreen = this.screen.mapFragment;
                    if (mapScreen != null) {
                        // The map is detached from the screen before its fragment is removed with
                        // fade animations.
                        this.screen.detachSubView(mapScreen);
                    }
                    this.screen.getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out).remove(this.screen.mapFragment).commit();
                    if (this.screen.mapContainer != null) {
                        this.screen.mapContainer.setVisibility(View.VISIBLE);
                        Animation loadAnimation = AnimationUtils.loadAnimation(this.screen.getContext(), R.anim.haf_fade_in);
                        loadAnimation.setAnimationListener(this.screen.new ContainerAnimationListener(null));
                        this.screen.mapContainer.startAnimation(loadAnimation);
                        // The footer is animated only when it is already visible, so a hidden
                        // footer stays hidden.
                        if (ViewUtils.isVisible(this.screen.footerView)) {
                            View view = this.screen.footerView;
                            Animation footerAnimation = AnimationUtils.loadAnimation(this.screen.getContext(), R.anim.haf_fade_in);
                            footerAnimation.setAnimationListener(this.screen.new ViewAnimationListener(true));
                            view.startAnimation(footerAnimation);
                        }
                    }
                    // The banner state is recomputed for the screen's new content now that the map
                    // is gone.
                    NavigationBannerHelper.updateBanner(this.screen.requireActivity(), this.screen.supportsNavigationBanner());
                    this.screen.closed = true;
                    return;
                }
                return;
            case 1:
                // Checks run in order: a disabled subscription shows an alert that
                // DismissWarningListener closes, and an expired connection shows a toast. Only
                // when neither applies does a progress dialog run ConnectionDetailsDialogRunnable
                // with kind 1.
                if (this.screen.isSubscriptionDisabled()) {
                    new AlertDialog.Builder(this.screen.requireContext()).setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert).setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled).setPositiveButton(R.string.haf_ok, DismissWarningListener.INSTANCE).show();
                    return;
                } else if (this.screen.isExpired(this.screen.connection)) {
                    UiUtils.showToast(this.screen.getContext(), de.talnolor.common.R.string.haf_navigation_reminder_expiration_message);
                    return;
                } else {
                    ProgressDialogs.show(this.screen.requireContext(), new ConnectionDetailsDialogRunnable(this.screen, 1));
                    return;
                }
            // Covers every kind other than 0 and 1.
            default:
                this.screen.refresh();
                return;
        }
    }
}
