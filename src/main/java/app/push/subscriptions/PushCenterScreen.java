/*
 * Hosts push messages and subscriptions as tabs whose presence and order come from the
 * PUSH_CENTER_TABS feature strings. The constructor builds the tab list and adds optional refresh
 * and region-channel menu items. onAttach handles an abo id and action passed in the arguments
 * once, on a background thread. onCreate takes the activity-wide PushCenterViewModel, observes its
 * refreshing state and events, and starts a load. onCreateView binds the tab list to a pager, and
 * setRefreshEnabled toggles the refresh item while a refresh runs.
 */
package app.push.subscriptions;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.actions.AboActionRunnable;
import app.actions2.ActionRunner;
import app.activity.AppFeatures;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.ui.view.TabbedViewPagerHelper;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.livedata.EventKt;
import menuactions.ManageRegionChannelsAction;
import observers.ChangeObserver;
import refresh.RefreshStateObserver;
import screen.BackDispatcher;
import screen.ToolbarButton;
import ui.bindings.TabItem;
import viewmodel.PushCenterViewModel;

import java.util.ArrayList;
import java.util.List;

public class PushCenterScreen extends BackDispatcher {

    public static final int TAB_INDEX;
    /**
     * Bound to the main looper in an instance initializer, so it exists before the constructor
     * body runs.
     */
    public final Handler handler;
    public PushCenterViewModel viewModel;
    public ToolbarButton refreshAction;
    public List<TabItem> tabs;

    static {
        TAB_INDEX = 0;
    }

    {
        handler = new Handler(Looper.getMainLooper());
    }

    public PushCenterScreen() {
        super();
        tabs = new ArrayList<>();
        // Each listed name adds one tab in list order, so a repeated name adds a second tab; names
        // other than MESSAGES and SUBSCRIPTIONS are skipped.
        for (String tab : AppFeatures.instance.getStrings("PUSH_CENTER_TABS", "")) {
            switch (tab) {
                case "MESSAGES":
                    PushMessagesScreen messageListFragment = new PushMessagesScreen();
                    // Each tab fragment is attached as a sub-view before its TabItem is added.
                    attachSubView(messageListFragment);
                    this.tabs.add(new TabItem(
                            "MESSAGES",
                            R.string.haf_title_push_messages_screen,
                            messageListFragment));
                    break;
                case "SUBSCRIPTIONS":
                    SubscriptionListFragment subscriptionListFragment = new SubscriptionListFragment();
                    attachSubView(subscriptionListFragment);
                    this.tabs.add(new TabItem(
                            "SUBSCRIPTIONS",
                            R.string.haf_title_push_subscriptions_screen,
                            subscriptionListFragment));
                    break;
            }
        }

        toolbarEnabled = true;

        if (AppFeatures.instance.isRefreshEnabled()) {
            // refreshAction stays null when refresh is disabled, which is why setRefreshEnabled
            // checks for null.
            this.refreshAction = addMenuAction(new RefreshMenuAction(0, new ActionRunner(this)));
        }

        if (AppFeatures.instance.hasRegionChannels()) {
            // The region-channel item is forced into the overflow menu rather than shown as a
            // toolbar action.
            addSimpleMenuAction(R.string.haf_push_manage_region_channels, 5, new ManageRegionChannelsAction(this)).setShowAsActionIfRoom(false);
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        if (args != null) {
            final String configuredAboId =
                    args.getString("de.talnolor.ui.notification.screen.PushCenterMainScreen.aboId");
            final String aboAction =
                    args.getString("de.talnolor.ui.notification.screen.PushCenterMainScreen.action");

            // Clearing the arguments means a later onAttach finds null and does not run the same
            // abo action again.
            setArguments(null);

            // The abo id and action go to AboActionRunnable off the main thread; either may be
            // null if its key was absent.
            ConcurrencyUtils.runOnBackgroundThread(new AboActionRunnable(this, configuredAboId, aboAction));
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so other screens using the activity's provider see the same
        // PushCenterViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(PushCenterViewModel.class);

        viewModel.refreshing.observe(this, new RefreshStateObserver(this));
        EventKt.observeEvent(viewModel.event, this, new ChangeObserver(this));
        // Loading starts as soon as the screen is created, before any view exists.
        viewModel.loadData(requireContext(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_center_main, container, false);
        new TabbedViewPagerHelper(this, null, null, 6).bind(v, R.id.tab_host_view_push_center, tabs);
        return v;
    }


    /**
     * if set true the refresh action is disabled
     *
     * @param markAsRefreshing boolean to show the user that we are currently refreshing the subscriptions.
     */
    public final void setRefreshEnabled(boolean markAsRefreshing) {
        // No-op when the refresh item was never added; while refreshing, the item is disabled so a
        // second refresh cannot be started.
        if (refreshAction != null) {
            refreshAction.setEnabled(!markAsRefreshing);
        }
    }
}
