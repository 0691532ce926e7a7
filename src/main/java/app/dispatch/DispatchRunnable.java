/*
 * Defers one of many unrelated actions as a single Runnable. Each constructor stores a fixed task
 * id and its two arguments. run() switches on that id, casts the arguments back to that
 * constructor's parameter types and does the matching work. The object holds no other state, so
 * what a call to run() does depends only on which constructor built it. The thread it runs on is
 * whatever thread calls run(). Some cases hand further work to AppUtils.runOnUiThread or to a
 * fragment's handler. Others update static state kept in TrmManager or save a file while holding a
 * lock.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.window.ExtensionWindowBackend;
import androidx.window.WindowLayoutInfo;

import livemap.LiveMapFragment;

import mapcamera.MapCameraUpdate;

import de.talnolor.android.AlertDialogFragment;
import de.talnolor.app.AppContext;
import de.talnolor.app.MainConfig;
import de.talnolor.app.NavigationHost;
import de.talnolor.app.menu.navigationactions.OnTime;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Location;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.TrackedJourney;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.DataRequest;
import de.talnolor.data.request.events.EventGroupConfiguration;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.home.view.HomeModuleNearbyPoiView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.tracking.Webbug;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmService;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ResultKt;

import mapstate.MapConnectionState;

import webargs.ArgsBuilder;

import app.data.Connection;
import app.data.ConnectionList;

import app.actions2.ActionRunner;
import app.actions2.ArgsActionRunner;

import java.util.List;
import java.util.Objects;

import mapstyle.StyleLoader;
import java.util.Vector;

import app.activity.ActionRunnable;
import app.activity.AppFeatures;
import app.activity.DispatchTask;
import app.activity.RequestException;

import app.parcel.ParcelUtils;

import screen.ToolbarButton;

import app.favorites.HistoryProvider;

import mapconfig.MapConfigStore;

import maps.live.LiveMapLoader;
import maps.live.SettingsStore;

import suggestions.PanelUpdate;
import suggestions.SuggestionPanel;

import quickwalk.QuickWalkRequest;

import startup.DismissListener;
import startup.HistoryUpdateDialog;
import app.whatsnew.WhatsNewDialog;

import dialog.DialogBuilder;

import app.permission.PermissionResultListener;

import app.push.subscriptions.PushCenterScreen;
import app.push.subscriptions.PushMessageListFragment;
import app.push.subscriptions.PushSubscriptionFragment;
import app.push.subscriptions.SubscriptionDialogHolder;

import navigation.NavigationEvent;
import navigation.NavigationManager;
import navigation.RouteListener;

import results.ResultsLoader;
import results.ResultsView;

import trmbanner.TrmManager;
import trmbanner.TrmStatus;

import homefavorites.HomeFavorites;

import nearby.NearbyPoiHolder;

import maplayers.MapLayerController;

import search.SearchFlow;

import maphint.MapHintView;

import app.location.search.SearchTask;

import observers.LiveDataObserver;

import livedata.ObserverAdapter;

import tickets.TicketListFragment;

/**
 * Runnable that performs one of several deferred actions, selected by {@link #taskId}.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Fixed by each constructor and read only by run(), which casts primary and secondary to the
     * types that constructor accepted. Ids 0 to 30 are each set by exactly one constructor.
     */
    public final int taskId;

    /**
     * Holds the constructor's first argument. run() casts it to that constructor's first parameter
     * type, so the task id and this object's type always agree.
     */
    public final Object primary;
    /**
     * Holds the constructor's second argument. It may be null where a case checks for that (ids 2,
     * 13 and 16); most other cases dereference it without a check.
     */
    public final Object secondary;

    /**
     * Builds task 4. The overloads taking Context are told apart only by the static type of the
     * second argument; the other one builds task 15.
     */
    public DispatchRunnable(Context primary, EventGroupConfiguration secondary) {
        this.taskId = 4;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(FragmentActivity primary, TrmStatus secondary) {
        this.taskId = 7;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(ExtensionWindowBackend.WindowLayoutChangeCallbackWrapper primary, WindowLayoutInfo secondary) {
        this.taskId = 0;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(TicketListFragment primary, List secondary) {
        this.taskId = 24;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(RouteListener primary, NavigationEvent secondary) {
        this.taskId = 20;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Builds task 5. Its list is added to the history locations as given.
     */
    public DispatchRunnable(HistoryUpdateDialog.Callback primary, List secondary) {
        this.taskId = 5;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(SearchFlow.Listener primary, SearchFlow.Outcome secondary) {
        this.taskId = 17;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(AlertDialogFragment primary, QuickWalkRequest secondary) {
        this.taskId = 1;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(HomeFavorites.Holder primary, ConnectionList secondary) {
        this.taskId = 10;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(MapHintView primary, CharSequence secondary) {
        this.taskId = 18;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Builds task 2. Passing a bare null literal as the second argument would be ambiguous with
     * the String overload for task 3, so a typed reference is needed.
     */
    public DispatchRunnable(AppContext primary, PermissionResultListener secondary) {
        this.taskId = 2;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Builds task 3. The string is passed on to the live map fragment as its last argument.
     */
    public DispatchRunnable(AppContext primary, String secondary) {
        this.taskId = 3;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(LiveMapLoader.ConnectionCallback primary, Connection secondary) {
        this.taskId = 14;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(GoogleMapComponent primary, MapCameraUpdate secondary) {
        this.taskId = 9;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(SuggestionPanel.Holder primary, Vector secondary) {
        this.taskId = 16;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(LiveDataObserver primary, LiveData secondary) {
        this.taskId = 23;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(Context primary, LoadDataCallback secondary) {
        this.taskId = 15;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(WhatsNewDialog primary, Activity secondary) {
        this.taskId = 6;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(SubscriptionDialogHolder primary, CharSequence secondary) {
        this.taskId = 28;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(NearbyPoiHolder primary, List secondary) {
        this.taskId = 11;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(HomeModuleOneFieldSearchView.ErrorDialogHolder primary, DataRequest secondary) {
        this.taskId = 12;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(NavigationManager primary, CharSequence secondary) {
        this.taskId = 19;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(MapLayerController primary, MapLayerController.Layer secondary) {
        this.taskId = 13;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(ParcelUtils primary, List secondary) {
        this.taskId = 25;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Builds task 27. It shares its first parameter type with the CharSequence overload for task
     * 26.
     */
    public DispatchRunnable(PushCenterScreen primary, TrackedJourney secondary) {
        this.taskId = 27;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(ResultsView primary, DataRequest secondary) {
        this.taskId = 21;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(PushMessageListFragment primary, TrackedJourney secondary) {
        this.taskId = 29;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(SearchTask primary, String secondary) {
        this.taskId = 22;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(PushCenterScreen primary, CharSequence secondary) {
        this.taskId = 26;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(StyleLoader primary, StyleLoader.StyleHolder secondary) {
        this.taskId = 30;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchRunnable(ToolbarButton primary, MenuItem secondary) {
        this.taskId = 8;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void run() {
        // Each case is reached only by the constructor that set the matching id, so the casts
        // inside a case cannot mismatch.
        switch (this.taskId) {
            case 0:
                ExtensionWindowBackend.WindowLayoutChangeCallbackWrapper.deliver((ExtensionWindowBackend.WindowLayoutChangeCallbackWrapper) this.primary, (WindowLayoutInfo) this.secondary);
                return;
            case 1:
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) this.primary;
                QuickWalkRequest quickWalkRequest = (QuickWalkRequest) this.secondary;
                Objects.requireNonNull(alertDialogFragment);
                Connection connection = null;
                // ResultKt.getOrThrow turns a failed load result into a thrown error. connection
                // starts as null only because it is assigned inside the try.
                try {
                    connection = ResultKt.getOrThrow(ResultsLoader.load(alertDialogFragment.request, quickWalkRequest));
                } catch (Throwable error) {
                    // Any Throwable, errors included, dismisses the progress dialog and posts the
                    // failure action to the UI thread. No result runner is posted on this path.
                    alertDialogFragment.progress.dismiss();
                    AppUtils.runOnUiThread(new ActionRunner(alertDialogFragment));
                    return;
                }
                // Reached only after a successful load. The loaded connection and the original
                // request go to the UI thread together.
                AppUtils.runOnUiThread(new ArgsActionRunner(alertDialogFragment, connection, quickWalkRequest));
                return;
            case 2:
                AppContext appContext = (AppContext) this.primary;
                PermissionResultListener permissionResultListener = (PermissionResultListener) this.secondary;
                Objects.requireNonNull(appContext);
                // A null listener is silently ignored. A non-null one is added with no check for
                // one already present.
                if (permissionResultListener != null) {
                    appContext.permissionListeners.add(permissionResultListener);
                    return;
                }
                return;
            case 3:
                AppContext onTimeContext = (AppContext) this.primary;
                String onTimeArgument = (String) this.secondary;
                Objects.requireNonNull(onTimeContext);
                // The fragment's args come from the config entry INFO_URL, with an empty string
                // when it is missing, together with the on-time title string and the caller's
                // string argument.
                LiveMapFragment liveMapFragment = LiveMapFragment.newInstance(ArgsBuilder.withArgs(onTimeContext, AppFeatures.config.store.get("INFO_URL", "")), onTimeContext.getString(R.string.haf_livemap_ontime), onTimeArgument);
                onTimeContext.screenNavigation.show(liveMapFragment, OnTime.INSTANCE, 12);
                return;
            case 4:
                Context context = (Context) this.primary;
                EventGroupConfiguration eventGroupConfiguration = (EventGroupConfiguration) this.secondary;
                // The interned file name literal serves as the lock
                synchronized ("event_groups.json") {
                    // Because the lock is the interned literal, any two of these saves running on
                    // different threads write the file one after the other.
                    MapConfigStore.save(context, eventGroupConfiguration, "event_groups.json");
                }
                return;
            case 5:
                HistoryUpdateDialog.Callback callback = (HistoryUpdateDialog.Callback) this.primary;
                List list = (List) this.secondary;
                Objects.requireNonNull(callback);
                // The locations are stored first. If addLocations throws, the tracking call below
                // never runs.
                HistoryProvider.getAllLocations().addLocations(list);
                // Records the failure flag as the string "false", so this event is sent only after
                // the locations were added.
                callback.dialog.tracker.track("initial_locations_failed", String.valueOf(false));
                return;
            case 6:
                WhatsNewDialog whatsNewDialog = (WhatsNewDialog) this.primary;
                Activity activity = (Activity) this.secondary;
                Objects.requireNonNull(whatsNewDialog);
                // The dismiss listener is attached before show(), so the WhatsNewDialog is told
                // about every dismissal. The screen is tracked just before the dialog appears.
                DialogBuilder dialogBuilder = new DialogBuilder(activity);
                DismissListener dismissListener = new DismissListener(whatsNewDialog);
                dialogBuilder.dialog.setOnDismissListener(dismissListener);
                Webbug.trackScreen(activity, "whatsnew");
                dialogBuilder.dialog.show();
                return;
            case 7:
                FragmentActivity fragmentActivity = (FragmentActivity) this.primary;
                TrmStatus trmStatus = (TrmStatus) this.secondary;
                TrmService trmService = TrmManager.service;
                boolean showBanners = false;
                // Banners are refreshed when the status type differs from the last one shown. For
                // a repeated type 2, they are refreshed when suppression is on, or when the status
                // has a location whose point differs from the stored one. Any other repeated type
                // refreshes nothing. Example: last type 2 at point P, not suppressed, new type 2
                // status at P gives no refresh.
                if (trmStatus.type == TrmManager.lastType) {
                    if (trmStatus.type == 2) {
                        if (!TrmManager.suppressed) {
                            Location location = trmStatus.location;
                            if (location != null && !location.getPoint().equals(TrmManager.lastPoint)) {
                                showBanners = true;
                            }
                        } else {
                            showBanners = true;
                        }
                    }
                } else {
                    showBanners = true;
                }
                if (showBanners) {
                    // The last type is updated before the banners are added. The stored point
                    // changes only for type 2 statuses that carry a location, so a type 2 status
                    // without one keeps the old point.
                    TrmManager.lastType = trmStatus.type;
                    if (TrmManager.lastType == 2) {
                        Location newLocation = trmStatus.location;
                        if (newLocation != null) {
                            TrmManager.lastPoint = newLocation.getPoint();
                        }
                    }
                    // The status type numbers the screen kinds from 1; its name prefixes the banner
                    // positions.
                    String positionName = new String[]{"MAIN", "LOCATION", "CONNECTION"}[trmStatus.type - 1];
                    TrmLocationType trmLocationType = trmStatus.locationType;
                    Location bannerLocation = trmStatus.location;
                    TrmService bannerService = TrmManager.service;
                    ViewGroup topPlaceholder = fragmentActivity.findViewById(R.id.trm_main_banner_placeholder_top);
                    // valueOf needs an enum constant for each built name. Type 3, for example,
                    // gives CONNECTION_TOP, CONNECTION_BOTTOM and CONNECTION_POP; a missing
                    // constant throws IllegalArgumentException. A type outside 1 to 3 already
                    // fails at the array index above.
                    TrmBannerPosition topPosition = TrmBannerPosition.valueOf(positionName + "_TOP");
                    bannerService.addBanner(fragmentActivity, topPlaceholder, topPosition, trmLocationType, bannerLocation);
                    ViewGroup bottomPlaceholder = fragmentActivity.findViewById(R.id.trm_main_banner_placeholder_bottom);
                    TrmBannerPosition bottomPosition = TrmBannerPosition.valueOf(positionName + "_BOTTOM");
                    bannerService.addBanner(fragmentActivity, bottomPlaceholder, bottomPosition, trmLocationType, bannerLocation);
                    TrmBannerPosition popupPosition = TrmBannerPosition.valueOf(positionName + "_POP");
                    // Each refresh adds a top banner and a bottom banner into their placeholders
                    // and then shows a popup, all for the same location type and location.
                    bannerService.showPopup(fragmentActivity, popupPosition, trmLocationType, bannerLocation);
                }
                // These steps run whether or not banners were refreshed: temporary parameters are
                // cleared, suppression is reset, and both containers are made visible.
                TrmManager.service.clearTempParams();
                TrmManager.suppressed = false;
                fragmentActivity.findViewById(R.id.trm_main_container_top).setVisibility(View.VISIBLE);
                fragmentActivity.findViewById(R.id.trm_main_container_bottom).setVisibility(View.VISIBLE);
                return;
            case 8:
                ToolbarButton toolbarButton = (ToolbarButton) this.primary;
                MenuItem menuItem = (MenuItem) this.secondary;
                // Copies the button's current enabled and visible state onto the menu item, so the
                // item reflects the button only as of this run.
                menuItem.setEnabled(toolbarButton.isEnabled());
                menuItem.setVisible(toolbarButton.isVisible());
                return;
            case 9:
                GoogleMapComponent.applyCameraUpdate((GoogleMapComponent) this.primary, (MapCameraUpdate) this.secondary);
                return;
            case 10:
                HomeFavorites.Holder holder = (HomeFavorites.Holder) this.primary;
                ConnectionList connectionList = (ConnectionList) this.secondary;
                // The first connection of the list is passed, along with the list's element 0. The
                // alert flag is true when that first connection has an alert or a non-null abo.
                // For example, no alert but an abo set gives true.
                holder.owner.connectionView.setConnection(connectionList.getFirst(), connectionList.get(0), -1, -1, connectionList.getFirst().hasAlert || connectionList.getFirst().abo != null, false, null, "HomeFavoriteJourneysJourneyInfo", null);
                // Reloads the owner's favorites right after the connection view is set, passing
                // true and an empty string.
                HomeFavorites.reloadFavorites(holder.owner, true, "");
                return;
            case 11:
                Object holderObject = this.primary;
                List poiList = (List) this.secondary;
                NearbyPoiHolder nearbyPoiHolder = (NearbyPoiHolder) holderObject;
                HomeModuleNearbyPoiView nearbyPoiView = nearbyPoiHolder.view;
                // The adapter gets the list together with the view's reference location.
                nearbyPoiView.poiAdapter.setPois(poiList, nearbyPoiView.referenceLocation);
                nearbyPoiHolder.view.setLoading(true);
                // The empty state is shown for a null list as well as an empty one. The null check
                // comes first, so isEmpty() is never called on null.
                nearbyPoiHolder.view.setEmptyState(false, poiList == null || poiList.isEmpty());
                return;
            case 12:
                HomeModuleOneFieldSearchView.ErrorDialogHolder errorDialogHolder = (HomeModuleOneFieldSearchView.ErrorDialogHolder) this.primary;
                DataRequest dataRequest = (DataRequest) this.secondary;
                // Shows the request's message under the error caption. The OK button has a null
                // listener, so it only closes the dialog.
                new AlertDialog.Builder(errorDialogHolder.owner.context).setTitle(de.talnolor.android.R.string.haf_error_caption).setMessage(dataRequest.message).setPositiveButton(de.talnolor.android.R.string.haf_ok, null).show();
                return;
            case 13:
                MapLayerController mapLayerController = (MapLayerController) this.primary;
                MapLayerController.Layer layer = (MapLayerController.Layer) this.secondary;
                // The old layer, when one is given, is removed before the controller's current
                // layer is added, so both are never on the map at once.
                if (layer != null) {
                    mapLayerController.map.removeLayer(layer);
                }
                // When the controller is not hidden, its layer is added and it becomes active.
                // When hidden, nothing is added and it only becomes inactive.
                if (!mapLayerController.hidden) {
                    mapLayerController.map.addLayer(mapLayerController.layer);
                    if (mapLayerController.bounds != null) {
                        // The camera is fitted to the bounds with no fixed zoom. It is not moved
                        // when no bounds are set.
                        mapLayerController.mapView.moveCamera(new ZoomPositionBuilder().setZoom(null).setBounds(mapLayerController.bounds));
                    }
                    mapLayerController.setActive(true);
                } else {
                    mapLayerController.setActive(false);
                }
                return;
            case 14:
                LiveMapLoader.ConnectionCallback connectionCallback = (LiveMapLoader.ConnectionCallback) this.primary;
                Connection updatedConnection = (Connection) this.secondary;
                MapConnectionState mapConnectionState = connectionCallback.state;
                // A running map connection state is stopped before the repository gets the updated
                // connection.
                if (mapConnectionState != null) {
                    mapConnectionState.stop();
                }
                connectionCallback.owner.repository.update(updatedConnection);
                return;
            case 15:
                SettingsStore.load((Context) this.primary, (LoadDataCallback) this.secondary);
                return;
            case 16:
                SuggestionPanel.Holder panelHolder = (SuggestionPanel.Holder) this.primary;
                Vector vector = (Vector) this.secondary;
                SuggestionPanel.Adapter adapter = panelHolder.owner.adapter;
                // A null vector empties the existing item list in place. A non-null one replaces
                // the list reference, so the adapter then shares the Vector it was given.
                if (vector == null) {
                    adapter.items.clear();
                } else {
                    adapter.items = vector;
                }
                panelHolder.owner.adapter.notifyDataSetChanged();
                Objects.requireNonNull(panelHolder.owner);
                // After the adapter is notified, a panel update with false is posted to the UI
                // thread for the same owner.
                AppUtils.runOnUiThread(new PanelUpdate(panelHolder.owner, false));
                return;
            // The listener always gets false as the first argument for outcomes delivered through
            // this task.
            case 17:
                ((SearchFlow.Listener) this.primary).onOutcome(false, (SearchFlow.Outcome) this.secondary);
                return;
            case 18:
                MapHintView mapHintView = (MapHintView) this.primary;
                CharSequence hintText = (CharSequence) this.secondary;
                // The hint is shown when the container exists and the hint is not a loading or
                // background-task type. It is also shown when the MAP_OFFLINE_INDICATOR setting,
                // default true, is off, or when the device is online. Example: a loading hint on
                // an offline device with the default setting is skipped.
                if (mapHintView.container != null && (!(mapHintView.type == TalnolorDataTypes.MapHintType.LOADING_INDICATOR || mapHintView.type == TalnolorDataTypes.MapHintType.BACKGROUND_TASK) || !MainConfig.settings.getBoolean("MAP_OFFLINE_INDICATOR", true) || AppUtils.isDeviceOnline(mapHintView.context))) {
                    TextView textView = mapHintView.label;
                    if (textView != null) {
                        // The tag records which hint type the label now shows, and the new text is
                        // announced for accessibility.
                        textView.setText(hintText);
                        mapHintView.label.setTag(mapHintView.type);
                        mapHintView.container.announceForAccessibility(mapHintView.label.getText());
                        // The label is moved only when it sits in another parent. It is detached
                        // from that ViewGroup first, because a view can have just one parent.
                        if (mapHintView.label.getParent() != mapHintView.container) {
                            if (mapHintView.label.getParent() instanceof ViewGroup) {
                                ((ViewGroup) mapHintView.label.getParent()).removeView(mapHintView.label);
                            }
                            mapHintView.container.addView(mapHintView.label);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 19:
                NavigationManager navigationManager = (NavigationManager) this.primary;
                navigationManager.callback.show((CharSequence) this.secondary);
                return;
            case 20:
                ((RouteListener) this.primary).onEvent((NavigationEvent) this.secondary);
                return;
            case 21:
                ((ResultsView) this.primary).show((DataRequest) this.secondary);
                return;
            case 22:
                SearchTask searchTask = (SearchTask) this.primary;
                String query = (String) this.secondary;
                // Holding the task's lock keeps load, prepare and the callback from overlapping
                // with other code that locks on the same object.
                synchronized (searchTask.lock) {
                    try {
                        // The result is stored before prepare(query) runs. onSuccess is called
                        // only when both finish without throwing.
                        searchTask.result = searchTask.load();
                        searchTask.prepare(query);
                        ((LiveMapFragment.Listener) searchTask.callback).onSuccess(query);
                    } catch (RequestException requestException) {
                        ((LiveMapFragment.Listener) searchTask.callback).onError(requestException.message);
                    } catch (Exception exception) {
                        ((LiveMapFragment.Listener) searchTask.callback).onError(searchTask.context.getString(R.string.haf_error_unknown));
                    }
                }
                return;
            case 23:
                LiveDataObserver liveDataObserver = (LiveDataObserver) this.primary;
                LiveData liveData = (LiveData) this.secondary;
                Objects.requireNonNull(liveDataObserver);
                // observeForever attaches the adapter with no lifecycle owner, so it stays
                // registered until it is removed explicitly. LiveData requires this call on the
                // main thread.
                liveData.observeForever(new ObserverAdapter(liveDataObserver));
                return;
            case 24:
                TicketListFragment ticketListFragment = (TicketListFragment) this.primary;
                List ticketItems = (List) this.secondary;
                Objects.requireNonNull(ticketListFragment);
                // Click handlers are set only when there are real items. Long clicks are handled
                // only in mode 1.
                if (ticketItems.size() > 0) {
                    ticketListFragment.listView.setOnItemClickListener(ticketListFragment.new ItemClickListener());
                    if (ticketListFragment.mode == 1) {
                        ticketListFragment.listView.setOnItemLongClickListener(ticketListFragment.new ItemLongClickListener());
                    }
                } else {
                    Resources resources = ticketListFragment.requireContext().getResources();
                    // An empty list gets one placeholder item, the top-seller text in mode 0 and
                    // the favorites text otherwise. The adapter therefore always has at least one
                    // row, and the caller's list is changed in place.
                    if (ticketListFragment.mode == 0) {
                        ticketItems.add(new TicketListFragment.Item(resources.getString(R.string.haf_ticket_topseller_empty), "", -1, true, false));
                    } else {
                        ticketItems.add(new TicketListFragment.Item(resources.getString(R.string.haf_ticket_favorites_empty), "", -1, true, false));
                    }
                }
                // A new adapter is built over the same list each time, replacing any earlier one
                // on the list view.
                TicketListFragment.Adapter ticketAdapter = new TicketListFragment.Adapter(ticketListFragment.getContext(), ticketItems);
                ticketListFragment.listView.setAdapter(ticketAdapter);
                return;
            case 25:
                ((ParcelUtils) this.primary).update((List) this.secondary);
                return;
            case 26:
                PushCenterScreen pushCenterScreen = (PushCenterScreen) this.primary;
                CharSequence toastText = (CharSequence) this.secondary;
                // Refresh is turned off before the toast appears.
                pushCenterScreen.setRefreshEnabled(false);
                Toast.makeText(pushCenterScreen.getContext(), toastText, Toast.LENGTH_SHORT).show();
                return;
            case 27:
                PushCenterScreen pushScreen = (PushCenterScreen) this.primary;
                TrackedJourney trackedJourney = (TrackedJourney) this.secondary;
                Objects.requireNonNull(pushScreen);
                PushMessageListFragment messageListFragment = PushMessageListFragment.newInstance(trackedJourney);
                // The navigation host is cast to ScreenNavigation to show the message list for the
                // tracked journey, with the Push action and the value 7.
                NavigationHost switcher = pushScreen.getSwitcher();
                ((ScreenNavigation) switcher).showWithState(messageListFragment, Push.INSTANCE, 7);
                return;
            case 28:
                SubscriptionDialogHolder subscriptionDialogHolder = (SubscriptionDialogHolder) this.primary;
                CharSequence messageText = (CharSequence) this.secondary;
                // The subscription dialog is dismissed before the message is shown on its
                // fragment.
                subscriptionDialogHolder.fragment.dialog.dismiss();
                PushSubscriptionFragment.showMessage(subscriptionDialogHolder.fragment, messageText);
                return;
            case 30:
                // The holder that waited for this load gets the loader's outcome, ready or not.
                ((StyleLoader.StyleHolder) this.secondary).deliver((StyleLoader) this.primary);
                return;
            // Only task id 29 reaches here, because every other id from 0 to 28 and 30 has its own
            // case.
            default:
                // Posting to the fragment's handler runs the chosen action later, on that
                // handler's thread, not during this run().
                PushMessageListFragment pushMessageListFragment = (PushMessageListFragment) this.primary;
                TrackedJourney pushAbo = (TrackedJourney) this.secondary;
                Objects.requireNonNull(pushMessageListFragment);
                // Connection and journey subscriptions post the same action, interval ones post a
                // different task and region ones a third. Any other type posts nothing.
                if (pushAbo instanceof ConnectionPushAbo) {
                    pushMessageListFragment.handler.post(new ActionRunnable(pushMessageListFragment));
                    return;
                } else if (pushAbo instanceof JourneyPushAbo) {
                    pushMessageListFragment.handler.post(new ActionRunnable(pushMessageListFragment));
                    return;
                } else if (pushAbo instanceof IntervalPushAbo) {
                    pushMessageListFragment.handler.post(new DispatchTask(pushMessageListFragment));
                    return;
                } else if (pushAbo instanceof RegionPushAbo) {
                    pushMessageListFragment.handler.post(new ActionRunner(pushMessageListFragment));
                    return;
                } else {
                    return;
                }
        }
    }


}
