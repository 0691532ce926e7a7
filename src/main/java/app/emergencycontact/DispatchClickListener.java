/*
 * Routes clicks on many list rows and views through one listener class. Each constructor fixes a
 * type code, the owner (target) and the item acted on (payload). onClick switches on the code,
 * casts both back and runs that action. The fourteen constructors use codes 0 to 13, one each. Two
 * share the ProviderModel.ViewHolder target type and are told apart only by payload type (codes 2
 * and 3). Most cases reach through the target to collaborators such as presenters, controllers,
 * adapters and settings, cast them to concrete classes, and then navigate, post LiveData, edit a
 * download queue or write settings. EmergencyContactAdapter creates a code-0 instance for every
 * row it binds.
 */
package app.emergencycontact;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.connection.details.ConnectionRequester;
import app.connection.details.OptionUiBuilder;
import app.connection.details.SimpleProductPurchasableChecker;
import app.data.Connection;
import de.talnolor.utils.livedata.Event;
import app.data.Floor;

import bridge.FloorClickBridge;

import callback.ContactClickCallback;

import de.talnolor.app.SortSettings;
import de.talnolor.app.menu.navigationactions.Home;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.maps.floorchooser.FloorAdapter;
import de.talnolor.maps.floorchooser.FloorChooserView;
import de.talnolor.tariff.SimpleTariffEntryView;
import de.talnolor.tariff.TariffData;
import de.talnolor.tariff.TariffEntryView;
import app.connection.details.ConnectionDetailsScreen;
import connection.ConnectionScreen;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;
import de.talnolor.ui.view.FavoriteAndDistanceView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.StreamUtils;

import details.DetailsScreen;
import details.DetailsState;

import download.DownloadThread;

import favorites.FavoriteStore;

import helper.ActionHelper;

import history.ConnectionItemView;

import items.ConnectionItem;
import items.FavoriteToggle;
import items.FavoriteToggleCallback;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickForwarder;

import app.map.NetworkMap;

import networkmap.MapDownloadManager;

import app.overview.OverviewScreen;

import app.data.PaymentFieldHost;

import planner.SortChangeHandler;

import provider.ProviderModel;

import app.requests.RequestFactory;

import app.screen.BaseScreen;

import selection.ConnectionSelectionCallback;

import takemethere.TakeMeThereEditScreen;
import takemethere.TakeMeThereScreen;

import tasks.TaskRunnable;

import tickets.TicketItem;
import tickets.TicketItemView;
import tickets.TicketSelectionTask;

import ui.StatePublisher;

/**
 * Click listener shared by several views. type selects the action, target is the object the click
 * belongs to and payload is the item the action works on.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Action code. It is not ordered by constructor position: codes 1, 5 and 11 come from the
     * later constructors.
     */
    public final int type;
    /**
     * The owner of the clicked view. onClick casts it to the class its code implies.
     */
    public final Object target;
    /**
     * The item the action works on, such as a contact, map, floor or sort mode. Some constructors
     * store a listener here instead.
     */
    public final Object payload;

    public DispatchClickListener(EmergencyContactAdapter target, EmergencyContact payload) {
        this.type = 0;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(ProviderModel.ViewHolder target, ProviderModel.ProviderModelListener payload) {
        this.type = 2;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(ProviderModel.ViewHolder target, NetworkMap payload) {
        this.type = 3;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(FloorAdapter.OnFloorClickListener target, Floor payload) {
        this.type = 4;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(SimpleTariffEntryView target, TariffEntryView.TariffClickListener payload) {
        this.type = 6;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(TariffEntryView target, TariffEntryView.TariffClickListener payload) {
        this.type = 7;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(SimpleProductPurchasableChecker.ViewHolder target, Location payload) {
        this.type = 8;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(OptionUiBuilder target, OptionUiGroup payload) {
        this.type = 9;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(TicketItemView target, TicketItem payload) {
        this.type = 10;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(ConnectionItemView target, ConnectionItem payload) {
        this.type = 5;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(ConnectionSortOptionsLayout.SortModeAdapter.ViewHolder target, ConnectionSortMode payload) {
        type = 12;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(FavoriteToggle target, FavoriteAndDistanceView payload) {
        type = 13;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(TakeMeThereScreen.ItemAdapter.ItemViewHolder target, TakeMeThereItem payload) {
        type = 11;
        this.target = target;
        this.payload = payload;
    }

    public DispatchClickListener(HomeModulePlannedConnectionsView.ConnectionView target, Connection payload) {
        type = 1;
        this.target = target;
        this.payload = payload;
    }

    /**
     * There is no default branch. Every code a constructor can produce has a case.
     */
    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                EmergencyContactAdapter contactAdapter = (EmergencyContactAdapter) target;
                EmergencyContact contact = (EmergencyContact) payload;
                ContactClickCallback presenter = contactAdapter.presenter;
                // With no presenter attached to the adapter, a tap on a contact does nothing. The
                // presenter's target is cast to EmergencyContactsScreen, whose editor opens with
                // the tapped contact.
                if (presenter != null) {
                    ((EmergencyContactsScreen) presenter.target).contactEditor.open(contact);
                }
                break;
            case 11:
                TakeMeThereScreen.ItemAdapter.ItemViewHolder holder = (TakeMeThereScreen.ItemAdapter.ItemViewHolder) target;
                TakeMeThereItem item = (TakeMeThereItem) payload;
                BaseScreen takeMeThereScreen = (TakeMeThereScreen) ((ItemClickForwarder) holder.outer.listener).target;
                // The row's item is used only for its name. The editor gets the copy currently in
                // TakeMeThereStore, and if the store has no item with that name, the tap does
                // nothing.
                TakeMeThereItem storedItem = TakeMeThereStore.getInstance().getItem(item.getName());
                if (storedItem != null) {
                    TakeMeThereEditScreen editScreen = TakeMeThereEditScreen.newInstance(storedItem);
                    ((ScreenNavigation) takeMeThereScreen.getNavigation()).navigateTo(editScreen, 7);
                }
                break;
            case 1:
                HomeModulePlannedConnectionsView.ConnectionView connectionView = (HomeModulePlannedConnectionsView.ConnectionView) target;
                Connection connection = (Connection) payload;
                // Notifies the home module first, then builds a details screen. The request params
                // come from RequestFactory with a null second argument. A PaymentFieldHost is
                // initialised before being attached, and the screen is flagged as opened from
                // home. It is pushed together with the Home action.
                connectionView.module.onModuleClicked();
                ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
                builder.requestParams = RequestFactory.create(connectionView.getContext(), null);
                PaymentFieldHost paymentFieldHost = new PaymentFieldHost(connection);
                paymentFieldHost.init();
                builder.paymentFieldHost = paymentFieldHost;
                builder.fromHome = true;
                ConnectionDetailsScreen screen = builder.build();
                connectionView.module.navigation.navigateWithAction(screen, Home.INSTANCE, 7);
                break;
            case 2:
                ProviderModel.ViewHolder providerHolder = (ProviderModel.ViewHolder) target;
                ProviderModel.ProviderModelListener modelListener = (ProviderModel.ProviderModelListener) payload;
                // The provider row simply reports its model to the listener passed as payload.
                modelListener.onProviderModelClick(providerHolder.model);
                break;
            case 3:
                providerHolder = (ProviderModel.ViewHolder) target;
                NetworkMap map = (NetworkMap) payload;
                MapDownloadManager.Controller controller = providerHolder.host.controller;
                if (controller != null) {
                    // Finds the index of the tapped map in the download queue by comparing ids
                    // with null-safe equality. The index is -1 when the map is not queued. For
                    // example, with queue [A, B, C] and a tap on B, position becomes 1.
                    List queue = controller.outer.queue;
                    int position = 0;
                    Iterator mapIterator = queue.iterator();

                    while (true) {
                        if (!mapIterator.hasNext()) {
                            position = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(((NetworkMap) mapIterator.next()).getId(), map.getId())) {
                            break;
                        }
                        position++;
                    }

                    // Index 0 is the map currently downloading. Its thread is flagged cancelled,
                    // interrupted and its stream closed, but only when both the thread and its
                    // stream exist.
                    if (position == 0) {
                        DownloadThread downloadThread = controller.outer.downloadThread;
                        if (downloadThread != null && downloadThread.stream != null) {
                            downloadThread.cancelled = true;
                            downloadThread.interrupt();
                            StreamUtils.closeStream(downloadThread.stream);
                        }
                    } else if (position > 0) {
                        // A waiting map loses its progress entry, and every listener gets the
                        // updated progress map before the entry leaves the queue. onQueueChanged
                        // then runs last. An index of -1 changes nothing.
                        controller.outer.progress.remove(map.getId());
                        Iterator<MapDownloadManager.Listener> listenerIterator = controller.outer.listeners.iterator();

                        while (listenerIterator.hasNext()) {
                            listenerIterator.next().onProgressChanged(controller.outer.progress);
                        }

                        controller.outer.queue.remove(position);
                        controller.outer.onQueueChanged();
                    }
                }
                break;
            case 4:
                FloorAdapter.OnFloorClickListener floorClickListener = (FloorAdapter.OnFloorClickListener) target;
                Floor floor = (Floor) payload;
                // The target itself may be null, and then the floor click is dropped. Otherwise it
                // is cast to FloorClickBridge, whose target must be the FloorChooserView.
                if (floorClickListener != null) {
                    FloorChooserView floorChooserView = (FloorChooserView) ((FloorClickBridge) floorClickListener).target;
                    // postValue hands the floor to the main thread later, while the listeners
                    // below are called right away. Listeners can therefore run before LiveData
                    // observers see the new floor.
                    floorChooserView.viewModel.selectedFloor.postValue(floor);
                    for (FloorChooserView.Listener floorListener : floorChooserView.listeners) {
                        floorListener.onFloorSelected(floor);
                    }
                }
                break;
            case 5:
                ConnectionItemView itemView = (ConnectionItemView) target;
                ConnectionItem data = (ConnectionItem) payload;
                ConnectionSelectionCallback selectionCallback = itemView.clickCallback;
                if (selectionCallback != null) {
                    Connection selected = data.connection;
                    OverviewScreen overviewScreen = (OverviewScreen) selectionCallback.target;
                    // The selection is posted as a one-off Event. A StatePublisher then takes the
                    // details state and that LiveData on the UI thread, and a DetailsScreen
                    // sharing the overview's detailsProvider is pushed. Without a click callback
                    // on the row, nothing happens.
                    overviewScreen.selectedConnection.postValue(Event.of(selected));
                    DetailsState state = overviewScreen.detailsProvider.getState();
                    MutableLiveData<Event<Connection>> selectedConnection = overviewScreen.selectedConnection;
                    AppUtils.runOnUiThread(new StatePublisher(state, selectedConnection));
                    DetailsScreen detailsScreen = new DetailsScreen(overviewScreen.detailsProvider, overviewScreen);
                    overviewScreen.navigation.navigateWithAction(detailsScreen, null, 7);
                }
                break;
            case 6:
                // Reads the tariff item's action with no null check. Code 7 below does the same
                // for TariffEntryView but skips the call when no tariff item is set.
                TariffEntryView tariffView = (SimpleTariffEntryView) target;
                TariffEntryView.TariffClickListener tariffListener = (TariffEntryView.TariffClickListener) payload;
                tariffListener.onTariffClicked(tariffView.tariffItem.action, "tariff-selected");
                break;
            case 7:
                tariffView = (TariffEntryView) target;
                tariffListener = (TariffEntryView.TariffClickListener) payload;
                TariffData.TariffItem tariffItem = tariffView.tariffItem;
                if (tariffItem != null) {
                    tariffListener.onTariffClicked(tariffItem.action, "tariff-selected");
                }
                break;
            case 8:
                SimpleProductPurchasableChecker.ViewHolder productHolder = (SimpleProductPurchasableChecker.ViewHolder) target;
                Location arrivalStation = (Location) payload;
                // Passes the arrival location to the holder's location listener.
                productHolder.locationListener.onLocationClicked(arrivalStation);
                break;
            case 9:
                OptionUiBuilder optionUiBuilder = (OptionUiBuilder) target;
                OptionUiGroup group = (OptionUiGroup) payload;
                // The subscreen listener hears about the group before the builder shows it.
                optionUiBuilder.subscreenListener.onSubscreenClick(group);
                optionUiBuilder.showGroup(group);
                break;
            case 10:
                TicketItemView ticketItemView = (TicketItemView) target;
                TicketItem ticketItem = (TicketItem) payload;
                // Hands the ticket selection to ActionHelper.runChecked with the view's host. The
                // task carries both the view and the ticket.
                ActionHelper.runChecked(ticketItemView.host, new TicketSelectionTask(ticketItemView, ticketItem));
                break;
            case 12:
                ConnectionSortOptionsLayout.SortModeAdapter.ViewHolder sortHolder = (ConnectionSortOptionsLayout.SortModeAdapter.ViewHolder) target;
                ConnectionSortMode mode = (ConnectionSortMode) payload;
                SortSettings settings = sortHolder.adapter.settings;
                // The chosen sort type is written into the shared SortSettings. When those
                // settings are persistent, it is also stored by enum name under
                // "connectionSortMode".
                TalnolorDataTypes.ConnectionSortType sortType = settings.connectionSortType = mode.getType();
                if (settings.persistent) {
                    settings.storage.put("connectionSortMode", sortType.name());
                }
                ConnectionSortOptionsLayout.SortModeAdapter.OnSortModeChangedListener clickListener = sortHolder.adapter.listener;
                if (clickListener != null) {
                    // A registered listener must be a SortChangeHandler. Its screen refreshes
                    // results and the sort header at once, and the requester task is posted to the
                    // main looper, so it runs after this click handler returns.
                    SortChangeHandler sortChangeHandler = (SortChangeHandler) clickListener;
                    ConnectionScreen.refreshResults(sortChangeHandler.screen);
                    ConnectionScreen.updateSortHeader(sortChangeHandler.screen);
                    ConnectionRequester requester = sortChangeHandler.screen.requester;
                    new Handler(Looper.getMainLooper()).post(new TaskRunnable(requester));
                }

                // Runs with or without a listener, so every sort row is rebound after the change.
                sortHolder.adapter.notifyDataSetChanged();
                break;
            case 13:
                FavoriteToggle favoriteToggle = (FavoriteToggle) target;
                FavoriteAndDistanceView distanceView = (FavoriteAndDistanceView) payload;
                // The current favourite state is read once and inverted for both writes. For
                // example, if the location was not a favourite, both it and its main mast, when
                // present, become favourites. The callback receives the state from before the
                // toggle.
                boolean isFav = FavoriteStore.isFavorite(favoriteToggle.location);
                FavoriteToggleCallback favoriteBroadcastReceiver = new FavoriteToggleCallback(favoriteToggle, isFav, distanceView);
                Location loc = favoriteToggle.location;
                if (loc != null) {
                    Location masterLoc = loc.getMainMast();
                    if (masterLoc != null) {
                        FavoriteStore.setFavorite(masterLoc, !isFav, favoriteBroadcastReceiver);
                    }

                    FavoriteStore.setFavorite(loc, !isFav, favoriteBroadcastReceiver);
                }

                // return ends onClick just as break would, since this is the last case.
                return;
        }

    }
}
