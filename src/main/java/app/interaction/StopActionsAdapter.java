/*
 * One adapter class serves several unrelated callback interfaces, with each instance bound to one
 * owner object through its constructor. The owner field is untyped, and every callback method
 * casts it to the single type that callback expects. An instance therefore only works for the
 * callbacks matching the constructor used; calling any other throws ClassCastException. The
 * callbacks close a browser fragment, expose a quick-walk request id, show a per-stop action menu,
 * restart a connection search with new endpoints, and build route list items.
 */
package app.interaction;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.activity.AppInstance;
import planner.ConnectionCoordinator;
import listitems.ListCallback;
import products.ProductViewItem;
import app.list.RouteAdapter;
import app.menu.StopMenuItemClickListener;
import app.model.RouteData;
import app.parcel.ParcelUtils;
import app.planner.actions.ConnectionRequestScreen;
import app.profile.InitialsEditScreen;
import app.push.subscriptions.SubscriptionListFragment;
import quickwalk.QuickWalkRequest;
import app.request.StopSearchDispatcher;
import app.route.RouteLocationUpdater;
import app.screens.JourneyDetailsFragment;
import app.screens.MyTrainFragment;
import app.shortcut.SystemIdProvider;

import de.rendavia.mticket.fragment.web.DismissCallback;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment;
import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;

import java.util.Objects;

import navigation.PendingAction;

public final class StopActionsAdapter implements DismissCallback, SystemIdProvider, ListCallback, RouteLocationUpdater, JourneyDetailsFragment.StopClickCallback, InitialsEditScreen.Listener {
    /**
     * Set once by whichever constructor runs; its runtime type decides which callback methods can
     * be used.
     */
    public final Object owner;

    public StopActionsAdapter(ParcelUtils parcelUtils) {
        this.owner = parcelUtils;
    }

    public StopActionsAdapter(MyTrainFragment myTrainFragment) {
        this.owner = myTrainFragment;
    }

    public StopActionsAdapter(ConnectionRequestScreen connectionRequestScreen) {
        this.owner = connectionRequestScreen;
    }

    public StopActionsAdapter(BrowserInteractionFragment browserInteractionFragment) {
        this.owner = browserInteractionFragment;
    }

    public StopActionsAdapter(SubscriptionListFragment subscriptionListFragment) {
        this.owner = subscriptionListFragment;
    }

    public StopActionsAdapter(QuickWalkRequest quickWalkRequest) {
        this.owner = quickWalkRequest;
    }

    @Override
    public void onBrowserClosed() {
        // Valid only when built with a BrowserInteractionFragment.
        BrowserInteractionFragment.closeFragment((BrowserInteractionFragment) this.owner);
    }

    @Override
    public String getSystemId() {
        // Valid only when built with a QuickWalkRequest; returns that request's id.
        return ((QuickWalkRequest) this.owner).getId();
    }

    @Override
    public void onStopClicked(Stop stop, View view) {
        MyTrainFragment myTrainFragment = (MyTrainFragment) this.owner;
        // requireContext throws if the fragment is not attached, so this must run while the
        // fragment is attached.
        PopupMenu popupMenu = new PopupMenu(myTrainFragment.requireContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.haf_mytrain_actions, popupMenu.getMenu());
        // Starts from the full menu and removes what does not apply; removing an id that is
        // already gone does nothing, so the overlapping removals below are harmless.
        if (AppInstance.instance.isDepartureBoard()) {
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_departure);
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_arrival);
        } else {
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_info);
        }
        if (AppInstance.instance.isStartLocationHidden()) {
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_take_location_as_start);
        }
        // With feeder/fetcher on, a departure time of -1 drops the feeder item and otherwise drops
        // show-arrival, and an arrival time of -1 drops the fetcher item and otherwise drops
        // show-departure. For example, a stop with departure -1 and a real arrival keeps fetcher
        // and show-arrival of these four entries.
        if (MainConfig.instance.isFeederFetcherEnabled()) {
            if (stop.getDepartureTime() == -1) {
                popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_feeder);
            } else {
                popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_arrival);
            }
            if (stop.getArrivalTime() == -1) {
                popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_fetcher);
            } else {
                popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_departure);
            }
        } else {
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_feeder);
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_fetcher);
        }
        popupMenu.setOnMenuItemClickListener(new StopMenuItemClickListener(myTrainFragment, stop));
        popupMenu.show();
    }

    @Override
    public void updateRouteLocations(Object start, Object target) {
        ConnectionRequestScreen connectionRequestScreen = (ConnectionRequestScreen) this.owner;
        Location startLocation = (Location) start;
        Location targetLocation = (Location) target;
        Objects.requireNonNull(connectionRequestScreen);
        // The shared request held by StopSearchDispatcher is updated and stored back before any
        // search starts, so the search sees the new endpoints.
        QuickWalkRequest request = StopSearchDispatcher.getRequest();
        request.start = startLocation;
        request.target = targetLocation;
        StopSearchDispatcher.setRequest(request);
        ConnectionCoordinator connectionCoordinator = connectionRequestScreen.actionsPresenter;
        // If the presenter is not ready yet, the search is queued as a PendingAction on the screen
        // instead of being started now.
        if (connectionCoordinator != null) {
            connectionCoordinator.startSearch(false);
        } else {
            connectionRequestScreen.queueAction(new PendingAction(connectionRequestScreen, false));
        }
    }

    @Override
    public ProductViewItem createRouteView(Object obj) {
        SubscriptionListFragment subscriptionListFragment = (SubscriptionListFragment) this.owner;
        RouteData routeData = (RouteData) obj;
        // Valid only when built with a SubscriptionListFragment, which must be attached for
        // requireContext.
        return new RouteAdapter(subscriptionListFragment.requireContext(), routeData);
    }
}
