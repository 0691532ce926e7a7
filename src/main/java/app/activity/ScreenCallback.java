/*
 * Kotlin function object that keeps a target and a kind chosen by its constructor; on invoke it
 * casts its argument to match that kind. Depending on the kind, it adds an app menu action to a
 * navigation entry, opens push messages for a tracked journey, reacts to a tab change on the
 * connection request screen, or opens the system permission settings from the settings screen.
 * Every branch returns Unit.
 */
package app.activity;

import de.talnolor.app.AppContext;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TrackedJourney;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.draganddrop.DragAndDropLayout;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

import app.draganddrop.LayoutRefresher;
import app.livedata.LiveDataUtils;
import app.map.holder.MapViewHolder;
import app.navigation.NavigationEntryBuilder;
import app.planner.actions.ConnectionRequestScreen;
import app.push.subscriptions.PushMessageListFragment;
import app.screens.SettingsFragment;
import app.settings.PermissionEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScreenCallback implements Function1 {

    /**
     * Kind values: 0 AppContext, 1 PushSubscriptionCallback, 2 ConnectionRequestScreen, and 3
     * SettingsFragment, which is handled by the default branch.
     */
    public final int kind;
    public final Object target;

    public ScreenCallback(AppContext screen) {
        this.kind = 0;
        this.target = screen;
    }

    public ScreenCallback(ConnectionDetailsScreen.PushSubscriptionCallback screen) {
        this.kind = 1;
        this.target = screen;
    }

    public ScreenCallback(ConnectionRequestScreen screen) {
        this.kind = 2;
        this.target = screen;
    }

    public ScreenCallback(SettingsFragment screen) {
        this.kind = 3;
        this.target = screen;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;
        switch (this.kind) {
            case 0:
                NavigationEntryBuilder builder = (NavigationEntryBuilder) obj;
                builder.setAction(new AppMenuAction((AppContext) this.target));
                result = Unit.INSTANCE;
                break;
            case 1:
                ConnectionDetailsScreen.PushSubscriptionCallback callback = (ConnectionDetailsScreen.PushSubscriptionCallback) this.target;
                TrackedJourney trackedJourney = (TrackedJourney) obj;
                // A null journey passes null to the owner's showSubscription. Otherwise the
                // journey's push message list opens as a new screen.
                if (trackedJourney == null) {
                    callback.owner.showSubscription(null);
                } else {
                    ((ScreenNavigation) callback.owner.getViewSwitcher()).showScreen(PushMessageListFragment.newInstance(trackedJourney), 7);
                }
                result = Unit.INSTANCE;
                break;
            case 2:
                ConnectionRequestScreen connectionRequestScreen = (ConnectionRequestScreen) this.target;

                String tab = (String) obj;
                DragAndDropLayout dragAndDropLayout = connectionRequestScreen.dragAndDropLayout;
                // Drag-and-drop mode is on only for the "drag_and_drop" tab, and the layout
                // refresh is queued to the UI thread. Without a layout, this step is skipped.
                if (dragAndDropLayout != null) {
                    dragAndDropLayout.dragAndDropMode = "drag_and_drop".equals(tab);
                    AppUtils.runOnUiThread(new LayoutRefresher(dragAndDropLayout));
                }
                // tab must not be null, because equals is called on it. Selecting the "map" tab is
                // tracked as locationsearch-frommap.
                if (tab.equals("map")) {
                    Webbug.trackScreen(connectionRequestScreen.requireActivity(), "locationsearch-frommap");
                }
                // On a map-based layout, choosing the map tab sets up the map sheet with false.
                if (tab.equals("map") && connectionRequestScreen.mapBasedLayout) {
                    connectionRequestScreen.setupMapSheet(false);
                }
                MapViewHolder viewHolder = connectionRequestScreen.mapFragmentHolder;
                // The map view model is told whether the map tab is active, but only when a map
                // holder exists. trackTab then records every tab change.
                if (viewHolder != null) {
                    MapViewModel mapViewModel = viewHolder.model;
                    boolean mapSelected = tab.equals("map");
                    LiveDataUtils.update(mapViewModel.mapScreenActive, mapSelected);
                }
                connectionRequestScreen.trackTab(tab);

                result = Unit.INSTANCE;
                break;
            default:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                PermissionEntry it = (PermissionEntry) obj;

                // The button press is tracked with the entry's key before the system settings
                // open.
                settingsFragment.trackButtonPressed(it.trackingKey);
                AppUtils.openSystemPermissionSettingsForApp(settingsFragment.requireContext());
                result = Unit.INSTANCE;
                break;
        }

        return result;
    }
}
