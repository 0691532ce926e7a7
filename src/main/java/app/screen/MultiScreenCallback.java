/*
 * Routes callbacks from many listener interfaces to whichever owner object a constructor was
 * given, so one instance can serve as the listener for one screen, view or request. Each interface
 * method casts `screen` to the single owner class it works with and then either forwards the call
 * or does the navigation, tracking or reset work itself. Only the owner matching the constructor
 * used works. Calling a method meant for another owner throws ClassCastException at the cast. No
 * state is shared between instances; the process-wide stores touched in onDialogResult are the
 * only outside state changed.
 */
package app.screen;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import storage.CacheStore;
import app.storage.NetworkMapList;

import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.peer.storage.GetStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback;
import de.rendavia.mticket.request.ErrorListener;
import de.talnolor.app.AppContext;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.actions.ShowStackMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.googlemap.component.GoogleMapComponent;
import nearby.LocationScreen;
import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.platform.FusedGoogleLocationService.FusedLocationCallback;
import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.tariff.TariffLinkHandler;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TakeMeThereResourceProvider;

import screen.StationTableRequest;

import app.favorites.FilteredRepository;
import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;

import app.presenter.Presenter;

import app.profile.InitialsEditScreen;

import java.util.List;

import kidsmodel.KidsResources;

import map.NetworkMapListScreen;
import linenetwork.NetworkMapResultListener;
import app.networkmap.NetworkMapScreen;

import links.Listener;

import listitems.ListCallback;
import listitems.NewsChannelView;
import products.ProductViewItem;

import mapevents.MapEvents;
import mapevents.MapResult;

import maplayers.ItemAdapter;
import maplayers.MapLayerController;
import maplayers.StationHistoryFilter;

import app.map.NetworkMap;

import app.connection.details.OptionUiBuilder;

import app.handlers.HandlerCallback;

import provider.ProviderModel;

import app.planner.actions.ScreenRequest;

import rss.RssChannelWithItems;

import app.screens.SettingsFragment;

import app.shortcut.SystemIdProvider;

import stationlist.StationListModel;

import stations.StationListScreen;

import eos.StorageLoadCallback;

import app.push.subscriptions.SubscriptionListFragment;

/**
 * Callback implementation shared by several screens; {@link #type} tells which kind of owner {@link #screen} holds.
 */
public final class MultiScreenCallback implements ErrorListener, ShowStackMenuAction.ViewNavigationProvider, MapEvents.MapEventsListener, events.Listener, StationTableOverviewOptions.OptionsListener, ItemAdapter.ItemListener, ProviderModel.ProviderModelListener, SystemIdProvider, GetStorageCallback, HandlerCallback, ListCallback, OptionUiBuilder.SubscreenListener, Listener, SmartReviewView.ReviewListener, PopupMenu.OnMenuItemClickListener {

    /**
     * The owner object, never null-checked here. Its class decides which interface methods this
     * instance can serve: each method casts it to exactly one class.
     */
    public final Object screen;
    /**
     * Set only by the constructor; 0 to 17 matching the constructor order, and only onDialogResult
     * switches on it.
     */
    public final int type;

    /**
     * Each constructor stores its argument and records its position in the constructor order as
     * the type. The onError path below needs this type 0 owner.
     */
    public MultiScreenCallback(CustomerDataRequestCallback screen) {
        type = 0;
        this.screen = screen;
    }

    public MultiScreenCallback(AppContext screen) {
        type = 1;
        this.screen = screen;
    }

    public MultiScreenCallback(GoogleMapComponent screen) {
        type = 2;
        this.screen = screen;
    }

    public MultiScreenCallback(GoogleMapComponent.MapCallbacks screen) {
        type = 3;
        this.screen = screen;
    }

    public MultiScreenCallback(LocationScreen screen) {
        type = 4;
        this.screen = screen;
    }

    public MultiScreenCallback(MapLayerController screen) {
        type = 5;
        this.screen = screen;
    }

    public MultiScreenCallback(NetworkMapListScreen screen) {
        type = 6;
        this.screen = screen;
    }

    public MultiScreenCallback(KidsResources screen) {
        type = 7;
        this.screen = screen;
    }

    public MultiScreenCallback(FusedLocationCallback screen) {
        type = 8;
        this.screen = screen;
    }

    public MultiScreenCallback(StationTableRequest screen) {
        type = 9;
        this.screen = screen;
    }

    public MultiScreenCallback(StorageLoadCallback screen) {
        type = 10;
        this.screen = screen;
    }

    public MultiScreenCallback(StationListScreen screen) {
        type = 11;
        this.screen = screen;
    }

    public MultiScreenCallback(SubscriptionListFragment screen) {
        type = 12;
        this.screen = screen;
    }

    public MultiScreenCallback(ScreenRequest screen) {
        type = 13;
        this.screen = screen;
    }

    public MultiScreenCallback(ConnectionScreenHelper screen) {
        type = 14;
        this.screen = screen;
    }

    public MultiScreenCallback(SmartReviewView screen) {
        type = 15;
        this.screen = screen;
    }

    public MultiScreenCallback(SettingsFragment screen) {
        type = 16;
        this.screen = screen;
    }

    /**
     * Type 17. A Presenter owner is what onMenuItemClick expects.
     */
    public MultiScreenCallback(Presenter screen) {
        type = 17;
        this.screen = screen;
    }

    @Override
    public String getSystemId() {
        // Valid only for instances built with an StationTableRequest.
        return ((StationTableRequest) screen).getSystemId();
    }

    /**
     * Serves only the type 0 owner and passes the HTTP status through unchanged.
     */
    @Override
    public void onError(HttpResponseStatus status) {
        ((CustomerDataRequestCallback) screen).onError(status);
    }

    @Override
    public ViewSwitcher getViewNavigation() {
        // Type 1 only. It hands out the AppContext's own viewSwitcher field rather than a new one.
        return ((AppContext) screen).viewSwitcher;
    }

    @Override
    public void showNetworkMap(NetworkMap map) {
        // Valid only for instances built with a NetworkMapListScreen.
        NetworkMapListScreen mapScreen = (NetworkMapListScreen) screen;
        // The chosen map reaches the new screen as a Parcelable argument under
        // "EXTRA_NETWORK_MAP".
        NetworkMapScreen networkMapScreen = new NetworkMapScreen();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_NETWORK_MAP", map);
        networkMapScreen.setArguments(bundle);
        ScreenNavigation navigation = (ScreenNavigation) mapScreen.getViewSwitcher();
        // The same result key is cleared and then given a new NetworkMapResultListener holding the
        // list screen, the map and the new screen. Both happen before the screen is shown, so the
        // listener is in place before the screen can produce a result.
        navigation.clearResult("LineNetworkOverviewScreen.networkmap", true);
        navigation.setResultListener("LineNetworkOverviewScreen.networkmap", new NetworkMapResultListener(mapScreen, map, networkMapScreen));
        navigation.showScreen(networkMapScreen, 7);
    }

    @Override
    public void onProviderModelClick(Object model) {
        // Valid only for instances built with a NetworkMapListScreen; a chosen network map is shown, a
        // click on a header does nothing.
        if (model instanceof NetworkMap) {
            // Any other model type, such as a header, falls through without navigation.
            showNetworkMap((NetworkMap) model);
        }
    }

    @Override
    public void onMapResult(MapResult result) {
        // Type 3. A null result skips the result handler, but onDone still runs when set, so the
        // completion step happens whether or not a result arrived.
        GoogleMapComponent.MapCallbacks callbacks = (GoogleMapComponent.MapCallbacks) screen;
        if (result != null) {
            callbacks.resultHandler.handle(result);
        }
        Runnable onDone = callbacks.onDone;
        if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void updateVisibility(int visibility) {
        SmartReviewView reviewView = (SmartReviewView) screen;
        // The visibility is recomputed by the view itself and applied, whatever value the caller
        // passed.
        reviewView.setVisibility(reviewView.computeVisibility());
    }

    @Override
    public void onDialogResult(boolean wasInternalReset, int dataSize) {
        // Only StationListScreen (type 11) and SettingsFragment (type 16) are expected; any other type
        // falls to default and fails the cast.
        switch (type) {
            // Station list owner. On an internal reset, each station-history entry that passes
            // StationHistoryFilter is deleted. Entries the filter rejects stay in the history.
            case 11: {
                StationListScreen stationScreen = (StationListScreen) screen;
                if (wasInternalReset) {
                    StationListModel model = stationScreen.stationListModel;
                    // The filtered repository only narrows what getItems returns. Deletion goes to
                    // repository.source, the unfiltered history from the model.
                    FilteredRepository repository = new FilteredRepository<>(model.history, StationHistoryFilter.INSTANCE);
                    for (HistoryItem item : (List<HistoryItem>) repository.getItems()) {
                        repository.source.delete(item.getData());
                    }
                }
                return;
            }
            default: {
                // SettingsFragment owner. On an internal reset, the cached network map list is
                // cleared and the cache committed. The connection, location and station histories
                // are emptied, and TakeMeThereStore is reloaded.
                Fragment fragment = (SettingsFragment) screen;
                if (wasInternalReset) {
                    ((NetworkMapList) CacheStore.getStore("NETWORKMAPLIST")).clear();
                    CacheStore.commit();
                    HistoryProvider.getConnectionHistory().clear();
                    HistoryProvider.getLocationHistory().clear();
                    HistoryProvider.getStationHistory().clear();
                    TakeMeThereStore.getInstance().reload();
                    // The restart comes after every store is cleared, so the recreated activity
                    // starts from the emptied data.
                    AppUtils.restartActivity(fragment.getActivity());
                }
                return;
            }
        }
    }

    @Override
    public void onSubscreenClick(OptionUiGroup group) {
        ScreenRequest request = (ScreenRequest) screen;
        // The subscreen reuses the current request parameters with the clicked option group. It is
        // pushed through the owner's view switcher.
        ScreenRequest subscreen = new ScreenRequest(request.viewModel.requestParams, null, group);
        ((ScreenNavigation) request.getViewSwitcher()).showScreen(subscreen, 7);
    }

    @Override
    public void openTariffLink(ExternalLink link) {
        ConnectionScreenHelper helper = (ConnectionScreenHelper) screen;
        // Type 14. The link opens in the helper's activity, and the fixed tracking key marks the
        // press. requireActivity throws IllegalStateException if the helper is not attached to an
        // activity.
        TariffLinkHandler.openLink(helper.requireActivity(), link, helper.getViewSwitcher(), "tripplanner-overview-tariffcontent-pressed");
    }


    /**
     * Receives the result of a finished position lookup (the fused location task's result).
     */
    public void onComplete(Object result) {
        LocationService.CancellableLastLocationCallback callback = (FusedLocationCallback) screen;
        // set is always called; it gets null unless the lookup produced a location.
        callback.set(result instanceof Location ? new AndroidGeoPositioning((Location) result) : null);
    }

    @Override
    public void onLoaded(Object o) {
        // Type 10. A null item is passed on as onLoaded(null, null); otherwise the item's key and
        // value are unpacked.
        StorageLoadCallback store = (StorageLoadCallback) screen;
        StorageItem item = (StorageItem) o;
        store.onLoaded(item != null ? item.getKey() : null, item != null ? item.getValue() : null);
    }

    @Override
    public ProductViewItem createRouteView(Object ch) {
        Fragment fragment = (SubscriptionListFragment) screen;
        RssChannelWithItems channel = (RssChannelWithItems) ch;
        // Type 12. The channel view is built with the fragment's context; requireContext throws
        // IllegalStateException when the fragment is detached.
        return new NewsChannelView(fragment.requireContext(), channel);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Four menu ids are handled, and each one ends in the same tracking event with its own
        // type string. Any other id returns false before tracking, leaving the click unconsumed.
        Presenter presenter = (Presenter) screen;
        int itemId = menuItem.getItemId();
        String trackingType;
        if (itemId == R.id.menu_takemethere_icon) {
            presenter.showIconPicker();
            trackingType = "icon";
        } else if (menuItem.getItemId() == R.id.menu_takemethere_camera) {
            presenter.openCamera();
            trackingType = "camera";
        } else if (menuItem.getItemId() == R.id.menu_takemethere_gallery) {
            presenter.openGallery();
            trackingType = "album";
        } else {
            if (menuItem.getItemId() != R.id.menu_takemethere_initials) {
                return false;
            }
            // Stored initials are preferred. Only when they are null or empty and the name is
            // non-empty are initials derived from the name. If neither source gives a value,
            // initials can stay null.
            String initials = presenter.viewModel.item.getInitials();
            // fall back to initials derived from the name
            if ((initials == null || initials.length() == 0) && !TextUtils.isEmpty(presenter.viewModel.getName())) {
                initials = TakeMeThereResourceProvider.makeInitials(presenter.viewModel.getName());
            }
            ViewSwitcher viewSwitcher = presenter.viewSwitcher;
            String requestKey = presenter.requestKey;
            InitialsEditScreen editScreen = new InitialsEditScreen();
            Bundle bundle = new Bundle();
            // Arguments are added only when non-null, so the edit screen sees a missing key rather
            // than a null value.
            if (initials != null) {
                bundle.putString("TakeMeThereInitialsEditScreen.initials", initials);
            }
            if (requestKey != null) {
                bundle.putString("TakeMeThereInitialsEditScreen.requestKey", requestKey);
            }
            editScreen.setArguments(bundle);
            viewSwitcher.showScreen(editScreen, 7);
            trackingType = "initials";
        }
        // Reached only by the four handled branches, each of which has set trackingType.
        Webbug.trackEvent("takemethere-icon-changed", new Webbug.Parameter("type", trackingType));
        return true;
    }
}
