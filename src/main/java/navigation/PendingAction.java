/*
 * A runnable that pairs a target object with a boolean. Each constructor overload fixes an action
 * code for its target type, and run casts the target back by that code and applies the boolean.
 * For a NavigationManager it sends DESTINATION_REACHED to each listener and, if the flag is set,
 * stops and clears navigation. For the screen types it switches refresh indicators, loading state
 * or view visibility.
 */
package navigation;

import android.view.View;

import de.talnolor.common.R;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.utils.ViewUtils;

import app.planner.actions.ConnectionRequestScreen;
import app.screens.LineInfoFragment;
import app.screens.NearbyLocationsFragment;
import subscriptions.RefreshableSubscriptionScreen;

public final class PendingAction implements Runnable {

    /**
     * Codes: 0 manager, 1 subscription screen, 2 connection details, 3 connection request, 4 line
     * info, 5 nearby locations. Only the constructors set it, so the cast in run always matches
     * the target's type.
     */
    public final int actionType;

    public final Object target;

    /**
     * For code 0 this means stop after notifying. For the other codes it means show the loading
     * state.
     */
    public final boolean visible;

    public PendingAction(NavigationManager target, boolean visible) {
        this.actionType = 0;
        this.target = target;
        this.visible = visible;
    }

    public PendingAction(LineInfoFragment target, boolean visible) {
        this.actionType = 4;
        this.target = target;
        this.visible = visible;
    }

    public PendingAction(NearbyLocationsFragment target, boolean visible) {
        this.actionType = 5;
        this.target = target;
        this.visible = visible;
    }

    public PendingAction(ConnectionRequestScreen target, boolean visible) {
        this.actionType = 3;
        this.target = target;
        this.visible = visible;
    }

    public PendingAction(RefreshableSubscriptionScreen target, boolean visible) {
        this.actionType = 1;
        this.target = target;
        this.visible = visible;
    }

    public PendingAction(ConnectionDetailsScreen target, boolean visible) {

        this.actionType = 2;
        this.target = target;
        this.visible = visible;
    }

    @Override
    public final void run() {

        switch (this.actionType) {

            case 0:
                NavigationManager navigationManager = (NavigationManager) this.target;
                boolean shouldStop = this.visible;
                // Listeners are called directly on the current thread while the list is locked,
                // not posted as dispatchEvent does. Their return values are ignored.
                synchronized (navigationManager.listeners) {
                    for (RouteListener l : navigationManager.listeners) {
                        l.onEvent(NavigationEvent.DESTINATION_REACHED);
                    }
                }
                // Stopping happens after every listener has handled the event.
                if (shouldStop)
                    navigationManager.stopNavigation(true);
                break;


            case 1:
                RefreshableSubscriptionScreen subscriptionScreen = (RefreshableSubscriptionScreen) this.target;
                // setRefreshing(true) is skipped when the screen is already refreshing. false is
                // applied every time.
                if (visible && !subscriptionScreen.refreshLayout.isRefreshing()) {
                    subscriptionScreen.refreshLayout.setRefreshing(true);
                } else if (!visible) {
                    subscriptionScreen.refreshLayout.setRefreshing(false);
                }
                break;

            case 3:
                ConnectionRequestScreen connectionRequestScreen = (ConnectionRequestScreen) this.target;
                if (connectionRequestScreen.actionsPresenter != null) {
                    connectionRequestScreen.actionsPresenter.setLoading(visible);
                }
                break;

            case 4:
                LineInfoFragment lineInfoFragment = (LineInfoFragment) this.target;
                if (lineInfoFragment.messageList != null) {
                    // The message list and the loading view are shown in turn. When visible is
                    // true, the list is hidden and the loader is shown in progress mode.
                    lineInfoFragment.messageList.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
                if (lineInfoFragment.loadingView != null) {
                    lineInfoFragment.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    lineInfoFragment.loadingView.setProgressMode(visible);
                }
                break;

            case 5:
                NearbyLocationsFragment nearbyLocationsFragment = (NearbyLocationsFragment) this.target;
                // The permission message and the refresh layout always have opposite visibility.
                ViewUtils.setVisible(nearbyLocationsFragment.permissionMessageView, visible);
                ViewUtils.setVisible(nearbyLocationsFragment.refreshLayout, !visible);
                break;

            case 2:
                ConnectionDetailsScreen connectionDetailsScreen = (ConnectionDetailsScreen) this.target;
                if (connectionDetailsScreen.swipeRefreshLayout != null) {
                    connectionDetailsScreen.swipeRefreshLayout.setRefreshing(visible);
                }
                // The overlay is looked up by id each time and is shown together with the refresh
                // indicator.
                ViewUtils.setVisible(connectionDetailsScreen.contentView.findViewById(R.id.overlay), visible);
                break;

        }
    }
}
