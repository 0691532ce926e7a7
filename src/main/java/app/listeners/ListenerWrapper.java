package app.listeners;

import adapters.NearbyLocationsAdapter;

import app.connection.details.JourneyDetailsAdapter;
import app.locationinfo.LocationInfoScreen;
import app.push.subscriptions.SubscriptionListFragment;
import app.screens.JourneyDetailsFragment;
import app.screens.NearbyLocationsFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;

import listitems.ListCallback;

import products.ProductViewItem;

/**
 * Listener for lists of several screens; owner is the screen: a journey details screen (row
 * actions), the nearby locations screen (a location opens its info screen) or the subscription
 * list (builds reminder rows).
 */
public final class ListenerWrapper implements JourneyDetailsAdapter.ActionListener, NearbyLocationsAdapter.Listener, ListCallback {

    public final Object owner;

    public ListenerWrapper(JourneyDetailsFragment owner) {
        this.owner = owner;
    }

    public ListenerWrapper(NearbyLocationsFragment owner) {
        this.owner = owner;
    }

    public ListenerWrapper(SubscriptionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationClicked(Location location) {
        NearbyLocationsFragment fragment = (NearbyLocationsFragment) owner;
        LocationInfoScreen screen = new LocationInfoScreen();
        screen.location = location;
        ((ScreenNavigation) fragment.getViewSwitcher()).push(screen, 7);
    }

    @Override
    public ProductViewItem createRouteView(Object item) {
        SubscriptionListFragment fragment = (SubscriptionListFragment) owner;
        return new ProductViewItem(fragment.requireContext(), item);
    }
}
