/*
 * Packs thirty deferred actions into one Runnable type. Each constructor stores a target, an
 * argument and a kind number from 0 to 29. run() switches on that kind, casts both fields back to
 * the types that constructor accepted, and performs the action. The actions include window-state
 * delivery, dialogs, tariff search, map and style setup, push subscription teardown, navigation
 * and home-screen views. Instances share no state with each other; beyond their own target and
 * argument they reach only singletons such as the subscription store, data store and push
 * registration handler. Case 20 does a blocking fetch and posts its results to the main looper,
 * while the dialog cases show UI directly, so each task runs on whatever thread its poster picks.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.window.DeviceState;
import androidx.window.ExtensionWindowBackend;
import androidx.window.SidecarCompat;

import app.activity.AppInstance;
import app.activity.LoadException;
import app.activity.RequestException;

import de.talnolor.android.AlertDialogFragment;
import de.talnolor.android.R;
import de.talnolor.android.TariffSearchActivity;
import de.talnolor.app.AppContext;
import de.talnolor.app.menu.TalnolorDrawerProvider;
import de.talnolor.app.menu.navigationactions.TariffSearch;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.MapConfigs;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.home.view.HomeModuleActiveConnectionView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.trm.TrmService;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.concurrency.CoroutineUtilsKt;

import app.favorites.ExternalFavoriteSync;

import filter.ConnectionFilterWrapper;

import groups.ConnectionGroups;

import history.HistoryDialogDismissListener;
import history.HistoryDialogHolder;
import startup.HistoryUpdateDialog;
import history.HistoryUpdateDismissListener;

import java.util.Objects;

import layerfactory.MapLayerFactory;

import observers.LiveDataObserver;

import loading.LoadingDialog;

import mapconfig.MapConfigStore;

import maplayers.MapLayerController;

import mapevents.MapEvents;

import mapstyle.StyleLoader;

import app.data.Connection;

import navigation.ActiveNavigationManager;
import navigation.NavigationAboCallback;
import navigation.NavigationAboHandler;

import navigation.NavigationManager;
import navigation.RouteListener;

import navstart.NavigationStarter;

import app.dialogs.ProgressDialogs;
import app.push.client.PushClient;
import net.UrlResolver;

import livedata.ObserverAdapter;

import org.json.JSONObject;

import app.permission.PermissionResultListener;

import app.push.abo.PushAboRegistrar;
import push.PushRegistrationCallback;
import push.TokenRequest;

import requests.RequestState;

import review.SmartReviewHandler;

import app.planner.RouteRequestBuilder;

import screen.BackDispatcher;
import screens.WebScreen;

import app.search.SearchController;

import settings.PushAboStore;

import smartreview.SmartReviewDismissListener;
import smartreview.SmartReviewStateListener;
import smartreview.SmartReviewTrigger;

import storage.ClearTask;
import storage.DataStore;

import style.StyleRunnable;

import sync.LoadCoordinator;

import tariff.TariffSearchDialog;
import tariff.TariffSearchResult;
import tariff.TariffSearchRunnable;
import tariff.TariffSearchTask;

import ticket.TicketWebHandler;

import trmbanner.TrmManager;
import trm.TrmResult;

import quickwalk.QuickWalkRequest;

import web.TicketWebScreen;

/**
 * Runnable that carries one of several deferred actions; {@code kind} selects the action
 * that is performed on {@code target} with {@code argument}.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Only the constructors set it, each with its own fixed value, so
     * kind always matches the static types stored in target and argument.
     */
    public final int kind;
    /**
     * Receiver of the action, held as Object. run() casts it back to the type named by the
     * constructor for the same kind, so the casts and constructor signatures must be changed
     * together.
     */
    public final Object target;
    /**
     * Second input to the action. A few kinds handle null here: kind 17 shows the placeholder for
     * a null connection, and kind 26 passes a null session token when the session ids are null.
     */
    public final Object argument;

    /**
     * Every constructor below only records its pair and a distinct kind. A new action needs a new
     * constructor with an unused kind and a matching case in run().
     */
    public DispatchTask(ExtensionWindowBackend.DeviceStateChangeCallbackWrapper target, DeviceState argument) {
        kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(SidecarCompat target, Activity argument) {
        kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(TariffSearchActivity target, TariffSearchResult argument) {
        kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(AlertDialogFragment target, AlertDialog.Builder argument) {
        kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(AppContext target, PermissionResultListener argument) {
        kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(AppContext.TalnolorActivityDialogTask target, SmartReviewTrigger argument) {
        kind = 5;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(Context target, MapConfigs argument) {
        kind = 6;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(TalnolorDrawerProvider.PushMessageUpdater target, Context argument) {
        kind = 7;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(HistoryUpdateDialog target, Activity argument) {
        kind = 8;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(HistoryDialogHolder target, Activity argument) {
        kind = 9;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(ExternalFavoriteSync.SyncCallback target, Runnable argument) {
        kind = 10;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(ConnectionGroups.GroupConfigListener target, ConnectionGroupConfiguration argument) {
        kind = 11;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(BackDispatcher target, BackDispatcher.BackCallback argument) {
        kind = 12;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(FragmentActivity target, TrmResult argument) {
        kind = 13;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kinds 14, 19, 20, 26 and 29 all take a String argument. Java chooses among these
     * constructors by the static type of target, so the caller's declared type decides which
     * action runs.
     */
    public DispatchTask(WebScreen target, String argument) {
        kind = 14;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 15 passes both Runnables straight to the map component's static callback runner.
     */
    public DispatchTask(Runnable target, Runnable argument) {
        kind = 15;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(GoogleMapComponent.MapSetup target, MapEvents argument) {
        kind = 16;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(HomeModuleActiveConnectionView target, Connection argument) {
        kind = 17;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(HomeModuleOneFieldSearchView.OneFieldSearchListener target, RequestState argument) {
        kind = 18;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(MapLayerController target, String argument) {
        kind = 19;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(StyleLoader target, String argument) {
        kind = 20;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(SearchController.ErrorListener target, RequestError argument) {
        kind = 21;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(LoadCoordinator.LoadTask target, LoadCoordinator.LoadResult argument) {
        kind = 22;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(NavigationAboHandler target, Connection argument) {
        kind = 23;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(NavigationManager target, RouteListener argument) {
        kind = 24;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(NavigationStarter target, Connection argument) {
        kind = 25;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(TokenRequest target, String argument) {
        kind = 26;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(PushAboRegistrar target, PushRegistrationCallback argument) {
        kind = 27;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(LiveDataObserver target, LiveData argument) {
        kind = 28;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(TicketWebHandler target, String argument) {
        kind = 29;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Hands the device state to the wrapper through its static delivery helper.
                ExtensionWindowBackend.DeviceStateChangeCallbackWrapper.deliver(
                        (ExtensionWindowBackend.DeviceStateChangeCallbackWrapper) target,
                        (DeviceState) argument
                );
                break;
            case 1:
                // Registers the activity with the sidecar through its static helper.
                SidecarCompat.registerActivity(
                        (SidecarCompat) target,
                        (Activity) argument
                );
                break;
            case 2:
                TariffSearchActivity runnableWithResult = (TariffSearchActivity) target;
                TariffSearchResult result = (TariffSearchResult) argument;

                // Fails fast with a NullPointerException if the activity is missing, before any
                // field of the result is read.
                Objects.requireNonNull(runnableWithResult);

                // A direct request that is invalid can be neither run nor edited. The user gets a
                // long error toast and the activity finishes itself.
                if (result.directRequest && !result.valid) {
                    UiUtils.showToast(runnableWithResult, runnableWithResult.getString(R.string.haf_error_caption), Toast.LENGTH_LONG);
                    runnableWithResult.finish();
                } else {
                    if (result.directRequest) {
                        // A valid direct request runs on a new thread with its filter wrapped. The
                        // task gets the activity and its screen navigation so it can report back.
                        new Thread(new TariffSearchRunnable(new ConnectionFilterWrapper(result.filter), result, new TariffSearchTask(runnableWithResult, runnableWithResult.screenNavigation, true, null))).start();
                    } else {
                        // For non-direct requests, the dialog is filled with the result and its
                        // search button is enabled before screen navigation shows it with code 12.
                        TariffSearchDialog tariffSearchFragment = new TariffSearchDialog();
                        tariffSearchFragment.setResult(result);
                        tariffSearchFragment.searchButton.setEnabled(true);
                        runnableWithResult.screenNavigation.showScreen(tariffSearchFragment, TariffSearch.INSTANCE, 12);
                    }
                }
                break;
            case 3:
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) target;
                AlertDialog.Builder builder = (AlertDialog.Builder) argument;

                Objects.requireNonNull(alertDialogFragment);

                // The dialog is stored on the fragment before show(), so the fragment already
                // refers to the dialog that is on screen.
                AlertDialog dialog = builder.create();
                alertDialogFragment.dialog = dialog;
                dialog.show();
                break;
            case 4:
                AppContext appContext = (AppContext) target;
                PermissionResultListener listener = (PermissionResultListener) argument;
                // Takes this one listener out of the activity's permission listener collection.
                appContext.permissionListeners.remove(listener);
                break;
            case 5:
                AppContext.TalnolorActivityDialogTask dialogTask = (AppContext.TalnolorActivityDialogTask) target;
                SmartReviewTrigger st = (SmartReviewTrigger) argument;

                // The flag is set first, so updateContent() runs with content already marked
                // ready.
                dialogTask.appContext.contentReady = true;

                dialogTask.appContext.updateContent();
                // This step only flags a pending restore; nothing in this case carries it out.
                if (dialogTask.appContext.hasPendingRestore()) {
                    dialogTask.appContext.restorePending = true;
                }

                // Each of the two screens gets its own freshly created start screen, and only when
                // unset. Screens chosen earlier are kept. The default screen is assigned directly,
                // while the start screen goes through its setter.
                if (dialogTask.appContext.screenNavigation.defaultScreen == null) {
                    dialogTask.appContext.screenNavigation.defaultScreen = AppContext.createStartScreen();
                }

                if (dialogTask.appContext.screenNavigation.startScreen == null) {
                    dialogTask.appContext.screenNavigation.setStartScreen(AppContext.createStartScreen());
                }

                dialogTask.appContext.getWindow().getDecorView().setBackgroundResource(de.talnolor.R.drawable.haf_background_window);

                // The review dialog appears only when the trigger allows it and the
                // SMARTREVIEW_AS_DIALOG config flag is true. A missing key falls back to false, so
                // there is no dialog.
                if (st.shouldShow() && AppInstance.config.getBoolean("SMARTREVIEW_AS_DIALOG", false)) {
                    AppContext activityContext = dialogTask.appContext;
                    SmartReviewHandler handler = new SmartReviewHandler(st);
                    // Inflated with no parent because the view becomes dialog content through
                    // setView().
                    SmartReviewView view = (SmartReviewView) LayoutInflater.from(activityContext).inflate(R.layout.haf_view_smart_review_dialog, null);

                    AlertDialog reviewDialog = new AlertDialog.Builder(activityContext).setView(view)
                            .setOnDismissListener(new SmartReviewDismissListener(handler))
                            .create();
                    // The state listener is attached after create() because it needs the finished
                    // dialog. Dismissal is reported separately, through the handler wrapped around
                    // the trigger.
                    view.setStateChangedListener(new SmartReviewStateListener(reviewDialog));

                    reviewDialog.show();
                }
                break;
            case 6:
                Context context = (Context) target;
                MapConfigs mapConfigs = (MapConfigs) argument;

                // String literals are interned, so any code that synchronizes on the same literal
                // is serialized with this save of the map configs to that file.
                synchronized ("map_config.json") {
                    MapConfigStore.save(context, mapConfigs, "map_config.json");
                }
                break;
            case 7:
                TalnolorDrawerProvider.PushMessageUpdater messageUpdater = (TalnolorDrawerProvider.PushMessageUpdater) target;
                Context messageContext = (Context) argument;
                // Delegates to the drawer provider that the updater holds, passing the context it
                // should use.
                messageUpdater.provider.updatePushMessageStatus(messageContext);
                break;
            case 8:
                HistoryUpdateDialog updateDialog = (HistoryUpdateDialog) target;
                Activity activity = (Activity) argument;

                Objects.requireNonNull(updateDialog);

                // The dialog is not cancelable, so back presses and outside taps do not close it.
                // It is stored on the holder before show(), and its dismissal reaches the holder
                // through the dismiss listener.
                updateDialog.dialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(de.talnolor.common.R.string.haf_history_update_title))
                        .setMessage(de.talnolor.common.R.string.haf_history_update_text)
                        .setCancelable(false)
                        .setOnDismissListener(new HistoryUpdateDismissListener(updateDialog))
                        .create();
                updateDialog.dialog.show();
                break;
            case 9:
                HistoryDialogHolder historyDialog = (HistoryDialogHolder) target;
                Activity dialogActivity = (Activity) argument;

                Objects.requireNonNull(historyDialog);

                // Shows a loading dialog for the given activity. When it is dismissed, the holder
                // is notified through the wrapping listener.
                Dialog loadingDialog = new LoadingDialog(dialogActivity);
                loadingDialog.setOnDismissListener(new HistoryDialogDismissListener(historyDialog));
                loadingDialog.show();
                break;
            case 10:
                ExternalFavoriteSync.SyncCallback syncCallback = (ExternalFavoriteSync.SyncCallback) target;
                Runnable runnable = (Runnable) argument;
                // Hands the runnable to the callback's task executor instead of running it on this
                // thread.
                syncCallback.task.execute(runnable);
                break;
            case 11:
                ConnectionGroups.GroupConfigListener configListener = (ConnectionGroups.GroupConfigListener) target;
                // Passes the group configuration to the listener unchanged.
                configListener.applyConfiguration((ConnectionGroupConfiguration) argument);
                break;
            case 12:
                BackDispatcher dispatcher = (BackDispatcher) target;
                BackDispatcher.BackCallback callback = (BackDispatcher.BackCallback) argument;
                BackDispatcher.BackCallbackHolder holder = dispatcher.backPressedCallback;

                // The callback is set and the enabled state refreshed before registration, so the
                // dispatcher receives the holder already in its current state.
                holder.callback = callback;
                holder.updateEnabledState();

                // Registering with the fragment as LifecycleOwner ties the callback to its
                // lifecycle. Under androidx rules it is removed automatically when that owner is
                // destroyed.
                dispatcher.requireActivity().getOnBackPressedDispatcher().addCallback(dispatcher, dispatcher.backPressedCallback);
                break;
            case 13:
                FragmentActivity fragmentActivity = (FragmentActivity) target;
                TrmResult state = (TrmResult) argument;
                TrmService trmService = TrmManager.service;
                // Both containers are removed from layout only for the hidden status; any other
                // status leaves them untouched.
                if (state.status == TrmManager.hiddenState) {
                    fragmentActivity.findViewById(de.talnolor.common.R.id.trm_main_container_top).setVisibility(View.GONE);
                    fragmentActivity.findViewById(de.talnolor.common.R.id.trm_main_container_bottom).setVisibility(View.GONE);
                }
                break;
            case 14:
                WebScreen webScreen = (WebScreen) target;
                String jsString = (String) argument;
                // Runs the string as script in the web view by loading it as a javascript: URL.
                // For example, "refresh()" becomes "javascript:refresh()".
                webScreen.webView.loadUrl("javascript:" + jsString);
                break;
            case 15:
                GoogleMapComponent.runCallbacks(
                        (Runnable) target,
                        (Runnable) argument
                );
                break;
            case 16:
                GoogleMapComponent.MapSetup mapSetup = (GoogleMapComponent.MapSetup) target;
                MapEvents googleMap = (MapEvents) argument;
                // The map is stored, then set up, and only then is the ready callback fired. A
                // listener therefore sees a configured map, and the callback is skipped when none
                // is registered.
                mapSetup.component.setGoogleMap(googleMap);
                mapSetup.component.setUpMap();
                if (mapSetup.component.callback != null) {
                    mapSetup.component.callback.onMapReady();
                }
                break;
            case 17:
                HomeModuleActiveConnectionView activeConnectionView = (HomeModuleActiveConnectionView) target;
                Connection connection = (Connection) argument;

                // The progress bar is hidden in both outcomes. Every view is null-checked because
                // any of them may be absent from the layout.
                if (activeConnectionView.progressBar != null) {
                    activeConnectionView.progressBar.setVisibility(View.GONE);
                }

                if (connection != null) {
                    if (activeConnectionView.placeholderLayout != null) {
                        activeConnectionView.placeholderLayout.setVisibility(View.GONE);
                    }

                    if (activeConnectionView.connectionView != null) {
                        // The placeholder is gone and the connection view is filled with request
                        // parameters built from the connection. The -1 values, the false flags and
                        // the tag are passed exactly as shown.
                        activeConnectionView.connectionView.setConnection(activeConnectionView.createRequestParams(connection), connection, -1, -1, false, false, null, "HomeFavoriteJourneysJourneyInfo", null);
                        activeConnectionView.connectionView.setVisibility(View.VISIBLE);
                        // Walk info is hidden and travel infos are fixed to two lines after the
                        // connection is set.
                        activeConnectionView.connectionView.setWalkInfoVisible(false);
                        activeConnectionView.connectionView.setTravelInfosFixLinesCount(2);
                    }
                } else {
                    // With no connection, the placeholder and empty text are shown and the
                    // connection and details are hidden. The non-null branch leaves emptyText and
                    // detailsLayout as they were.
                    if (activeConnectionView.placeholderLayout != null) {
                        activeConnectionView.placeholderLayout.setVisibility(View.VISIBLE);
                    }

                    if (activeConnectionView.emptyText != null) {
                        activeConnectionView.emptyText.setVisibility(View.VISIBLE);
                    }

                    if (activeConnectionView.connectionView != null) {
                        activeConnectionView.connectionView.setVisibility(View.GONE);
                    }

                    if (activeConnectionView.detailsLayout != null) {
                        activeConnectionView.detailsLayout.setVisibility(View.GONE);
                    }
                }

                // Requests a redraw so the visibility changes above appear together.
                activeConnectionView.invalidate();
                break;
            case 18:
                HomeModuleOneFieldSearchView.OneFieldSearchListener oneFieldSearchListener = (HomeModuleOneFieldSearchView.OneFieldSearchListener) target;
                RequestState searchRequest = (RequestState) argument;
                Objects.requireNonNull(oneFieldSearchListener);

                RouteRequestBuilder.Builder request = new RouteRequestBuilder.Builder();
                // The request state must actually be a QuickWalkRequest, or this cast throws. The
                // route starts immediately through the search view's navigation, with false passed
                // as the second argument.
                request.request = (QuickWalkRequest) searchRequest;
                request.options.startImmediately = true;
                request.start(oneFieldSearchListener.searchView.navigation, false);
                break;
            case 19:
                MapLayerController layerController = (MapLayerController) target;
                String sid = (String) argument;
                // The layer is built from the context, the map config name and the given id. It is
                // stored even when null, which replaces any earlier layer reference. Only a
                // non-null layer is added to the view model, followed by a refresh.
                HaitiLayer layer = MapLayerFactory.createLayer(layerController.context, layerController.mapConfig.getName(), sid);
                layerController.layer = layer;
                if (layer != null) {
                    MapViewModel viewModel = layerController.mapViewModel;
                    Objects.requireNonNull(viewModel);
                    viewModel.layers.add(layer);
                    viewModel.refreshLayers();
                }
                break;
            case 20:
                StyleLoader loader = (StyleLoader) target;
                String url = (String) argument;

                Objects.requireNonNull(loader);
                try {
                    // Blocking GET of the resolved URL. A null response skips every step below and
                    // leaves the loading flag unchanged.
                    byte[] response = new PushClient(loader.context).fetch(UrlResolver.resolve(loader.context, url), null, TalnolorDataTypes.HttpMethod.GET);

                    if (response != null) {
                        // The body is decoded as UTF-8 JSON. optString with a null fallback leaves
                        // the style or the layer definition null when its key is absent.
                        JSONObject styleJson = new JSONObject(new String(response, "UTF-8"));
                        loader.style = styleJson.optString("style", null);
                        loader.layerDefinition = styleJson.optString("ld", null);

                        loader.parseBoundingBox(styleJson, "bbox");

                        // A ready loader posts its style runnable to the main looper. Otherwise
                        // the current holder is swapped for a fresh empty one, and the old holder
                        // is handed to the UI thread along with the loader.
                        if (loader.isReady()) {
                            new Handler(Looper.getMainLooper()).post(new StyleRunnable(loader));
                        } else {
                            StyleLoader.StyleHolder styleHolder = loader.holder;
                            loader.holder = loader.new StyleHolder(null);
                            AppUtils.runOnUiThread(new DispatchRunnable(loader, styleHolder));
                        }

                        // Cleared only after a non-null response has been parsed without an
                        // exception.
                        loader.loading = false;
                    }
                } catch (Exception ignored) {
                }
                break;
            case 21:
                SearchController.ErrorListener errorListener = (SearchController.ErrorListener) target;
                RequestError requestError = (RequestError) argument;
                Context ownerContext = errorListener.owner.context;
                // The formatted error is shown as a toast only while the owner still has a
                // context.
                if (ownerContext != null) {
                    UiUtils.showToast(ownerContext, ErrorMessageFormatter.formatErrorForOutput(ownerContext, requestError));
                }
                break;
            case 22:
                LoadCoordinator.LoadTask completeTask = (LoadCoordinator.LoadTask) target;
                LoadCoordinator.LoadResult snapshot = (LoadCoordinator.LoadResult) argument;
                // A restart requested during the load takes precedence. The task restarts instead
                // of finishing, and running stays set.
                if (completeTask.restartRequested) {
                    completeTask.restart();
                } else {
                    // Running is cleared before finish() is called with false and the loaded
                    // snapshot.
                    completeTask.running = false;
                    completeTask.finish(false, snapshot);
                }
                break;
            case 23:
                NavigationAboHandler navigationTask = (NavigationAboHandler) target;
                Connection navigatedConnection = (Connection) argument;

                Objects.requireNonNull(navigationTask);

                // Only a navigation-type subscription stored for this connection is deleted. No
                // subscription, or one of another type, leaves everything as it is.
                ConnectionPushAbo abo = PushAboStore.getInstance().getAbo(navigatedConnection);
                if (abo != null && abo.isNavigationAbo()) {
                    Context taskContext = navigationTask.context;
                    // Deletion goes through a new registrar with a new client. The outcome is
                    // reported through the navigation subscription callback that wraps this
                    // handler.
                    new PushAboRegistrar(taskContext, new PushClient(taskContext)).deleteAbo(abo.getId(), new NavigationAboCallback(navigationTask));
                }
                break;
            case 24:
                NavigationManager navigationManager = (NavigationManager) target;
                RouteListener routeListener = (RouteListener) argument;
                Objects.requireNonNull(navigationManager);

                // The manager must actually be an ActiveNavigationManager, or this cast throws.
                // The listener receives the current progress and its total.
                ActiveNavigationManager activeManager = (ActiveNavigationManager) navigationManager;
                routeListener.onProgress(activeManager.progress, activeManager.progressTotal);
                break;
            case 25:
                NavigationStarter manager = (NavigationStarter) target;
                Connection connectionToNavigate = (Connection) argument;
                // Initializes navigation for the connection, reusing the manager's own settings
                // and passing null as the third argument.
                manager.navigationManager.initialize(connectionToNavigate, manager.navigationManager.settings, null);
                break;
            case 26:
                TokenRequest tokenRequest = (TokenRequest) target;
                String sessionIds = (String) argument;

                // Token creation and both callbacks run while holding the request's lock, so other
                // code that locks on the same object cannot interleave with them.
                synchronized (tokenRequest.lock) {
                    try {
                        tokenRequest.token = tokenRequest.createToken();
                        String sessionToken = null;
                        if (null != sessionIds) {
                            // Only the first id of a comma-separated list is looked up. For
                            // example, "s1,s2" looks up "s1", and null ids give a null session
                            // token.
                            String[] ids = sessionIds.split(",");
                            sessionToken = tokenRequest.token.lookup(ids[0]);
                        }
                        tokenRequest.callback.onSuccess(tokenRequest.token, sessionToken);
                    } catch (RequestException requestException) {
                        tokenRequest.callback.onError(requestException.errorMessage);
                    } catch (Exception exception) {
                        tokenRequest.callback.onError(tokenRequest.context.getString(de.talnolor.common.R.string.haf_error_unknown));
                    }
                }
                break;
            case 27:
                PushAboRegistrar registrar = (PushAboRegistrar) target;
                PushRegistrationCallback registrationCallback = (PushRegistrationCallback) argument;
                Objects.requireNonNull(registrar);

                // onStart() is called before any teardown, so the caller is told of the attempt
                // even if a step fails.
                registrationCallback.onStart();

                try {
                    PushRegistrationHandler instance = PushRegistrationHandler.getInstance();
                    // Server-side subscriptions and registration are cleared only when a user id
                    // exists and the device is registered on the server. Otherwise only local data
                    // is cleared.
                    if (!TextUtils.isEmpty(instance.getUserId(registrar.context)) && instance.isRegisteredOnServer(registrar.context)) {
                        ProgressDialogs.clearSubscriptions(registrar.context, registrar.client);
                        ProgressDialogs.clearRegistration(registrar.context, registrar.client);
                    }

                    PushAboStore.getInstance().clear();

                    // The data store is cleared while holding its own lock, through the coroutine
                    // helper.
                    DataStore dataStore = DataStore.getInstance();
                    CoroutineUtilsKt.runLocking(dataStore.lock, new ClearTask(dataStore));

                    // The user id is cleared and success reported only after every step above
                    // completed. A LoadException or RequestException skips them and reports a
                    // formatted error instead.
                    instance.clearUserId(registrar.context);
                    registrationCallback.onSuccess();
                } catch (LoadException | RequestException exception) {
                    registrationCallback.onError(ErrorMessageFormatter.formatErrorForOutput(registrar.context, exception));
                }

                // This UI update broadcast is sent after either caught outcome, so listeners
                // refresh whether the teardown succeeded or failed.
                LocalBroadcastManager.getInstance(registrar.context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
                break;
            case 28:
                LiveDataObserver liveDataObserver = (LiveDataObserver) target;
                LiveData data = (LiveData) argument;
                Objects.requireNonNull(liveDataObserver);
                // observeForever is not bound to any lifecycle. The adapter keeps receiving values
                // until it is removed from this LiveData.
                data.observeForever(new ObserverAdapter(liveDataObserver));
                break;
            case 29:
                TicketWebHandler uiTicketHandler = (TicketWebHandler) target;
                String targets = (String) argument;

                // The target is resolved to a URL and shown as a ticket web screen with empty
                // strings, null and false as the remaining arguments. Navigation is cast to
                // ScreenNavigation and shows it with code 7.
                TicketWebScreen belteTroFragment = TicketWebScreen.newInstance(UrlResolver.resolve(uiTicketHandler.requireContext(), targets), "", "", null, false);
                ((ScreenNavigation) uiTicketHandler.getNavigation()).showScreen(belteTroFragment, null, 7);
                break;
        }
    }
}
