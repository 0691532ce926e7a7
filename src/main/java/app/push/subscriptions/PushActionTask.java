/*
 * Bundles fifteen small callback bodies into one Runnable. Each constructor stores a fixed action
 * code together with a typed target and argument, and run() switches on that code and casts both
 * back to the types that constructor accepted. Some branches post further tasks themselves: code
 * 14 posts a code 13 task, code 2 posts a ShowPushOptionTask, and code 11 posts a message or
 * pending action. All three fields are final, so the casts in run() hold as long as the code
 * matches the constructor that set it.
 */
package app.push.subscriptions;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.activity.AppFeatures;
import app.connection.details.ConnectionListController;
import app.data.Connection;
import app.data.ConnectionSection;
import app.dispatch.DispatchTask;
import app.planner.actions.CancelListener;
import app.planner.actions.CombinedRequestResultFragment;
import app.planner.actions.ConnectionRequestScreen;
import app.planner.actions.DialogClickListener;
import app.planner.actions.ProgressDialogCallback;
import app.planner.actions.PushAboRegistrationCallback;
import app.shortcut.ShortcutController;
import app.ui.ActionRunnable;
import app.screens.NearbyLocationsFragment;
import basescreen.ShowPushOptionTask;
import connectiongroups.ConnectionGroupRequest;
import navigation.NavigationManager;
import navigation.PendingAction;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.data.TrackedJourney;
import de.talnolor.data.request.ListenableRequest;
import de.talnolor.data.request.RequestStatus;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.CurrentPositionResolver;
import de.talnolor.utils.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import history.HistoryDialogDismissListener;
import app.presenter.Presenter;
import app.push.abo.PushAboRegistrar;
import app.push.client.PushClient;
import pushsync.PushSync;
import app.connection.request.ConnectionRequest;
import quickwalk.QuickWalkRequest;
import requests.SearchRequest;
import settings.PushAboStore;

/**
 * Runs one of several small actions, selected by {@code action}, on a target and an argument.
 */
public final class PushActionTask implements Runnable {
    /**
     * Selects the branch in run(). Codes 0 to 13 have their own case, and every other value,
     * including 14, goes to the default branch.
     */
    public final int action;
    /**
     * Receiver of the action. Its runtime type must match the constructor that set action, or the
     * cast in run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Payload of the action. Only code 4 tests it for null, so a null argument is tolerated there
     * and nowhere else.
     */
    public final Object argument;

    /**
     * Code 8: run() passes the item to a new ShortcutController built from this context.
     */
    public PushActionTask(Context context, TakeMeThereItem takeMeThereItem) {
        this.action = 8;
        this.target = context;
        this.argument = takeMeThereItem;
    }

    /**
     * Code 12: run() shows the location on the view of the callback's presenter.
     */
    public PushActionTask(Presenter.LocationCallback locationCallback, Location location) {
        this.action = 12;
        this.target = locationCallback;
        this.argument = location;
    }

    /**
     * Code 6: run() shows a success snackbar, dismisses the dialog and then refreshes the screen's
     * subscription state.
     */
    public PushActionTask(ConnectionDetailsScreen.PushSetupListener pushSetupListener, ProgressDialog progressDialog) {
        this.action = 6;
        this.target = pushSetupListener;
        this.argument = progressDialog;
    }

    /**
     * Code 5: run() registers the stored abo for the screen's connection, if there is one, and
     * makes the dialog cancelable through the push client.
     */
    public PushActionTask(ConnectionDetailsScreen connectionDetailsScreen, ProgressDialog progressDialog) {
        this.action = 5;
        this.target = connectionDetailsScreen;
        this.argument = progressDialog;
    }

    /**
     * Code 4: run() updates the screen's subscription with the journey's id, or with null when no
     * journey is given.
     */
    public PushActionTask(ConnectionDetailsScreen connectionDetailsScreen, TrackedJourney trackedJourney) {
        this.action = 4;
        this.target = connectionDetailsScreen;
        this.argument = trackedJourney;
    }

    /**
     * Code 3: run() shows a dialog listing each option's title. The raw List is read as a list of
     * DialogOption.
     */
    public PushActionTask(ConnectionDetailsScreen connectionDetailsScreen, List options) {
        this.action = 3;
        this.target = connectionDetailsScreen;
        this.argument = options;
    }

    /**
     * Code 2: run() decides whether to offer push for the screen's connection and posts that
     * decision together with the navigation manager.
     */
    public PushActionTask(ConnectionDetailsScreen connectionDetailsScreen, NavigationManager navigationManager) {
        this.action = 2;
        this.target = connectionDetailsScreen;
        this.argument = navigationManager;
    }

    /**
     * Code 7: run() installs these request parameters on the helper and then either starts a
     * single search or rebuilds and starts the grouped requests.
     */
    public PushActionTask(ConnectionScreenHelper connectionScreenHelper, QuickWalkRequest quickWalkRequest) {
        this.action = 7;
        this.target = connectionScreenHelper;
        this.argument = quickWalkRequest;
    }

    /**
     * Code 14, handled by the default branch: converts the positioning fix into a Location,
     * removes updates and posts a code 13 task.
     */
    public PushActionTask(CurrentPositionResolver.MyLocationServiceListener myLocationServiceListener, GeoPositioning geoPositioning) {
        this.action = 14;
        this.target = myLocationServiceListener;
        this.argument = geoPositioning;
    }

    /**
     * Code 13: run() hands the location to the resolver's listener unless the resolver has been
     * cancelled.
     */
    public PushActionTask(CurrentPositionResolver currentPositionResolver, Location location) {
        this.action = 13;
        this.target = currentPositionResolver;
        this.argument = location;
    }

    /**
     * Code 1: run() sets the connection alert message on the dialog and shows it.
     */
    public PushActionTask(ConnectionPushCallbacks connectionPushCallbacks, ProgressDialog progressDialog) {
        this.action = 1;
        this.target = connectionPushCallbacks;
        this.argument = progressDialog;
    }

    /**
     * Code 0: posted by ProgressCallbacks.onSuccess for a successful subscription request.
     */
    public PushActionTask(ProgressCallbacks progressCallbacks, ProgressDialog progressDialog) {
        this.action = 0;
        this.target = progressCallbacks;
        this.argument = progressDialog;
    }

    /**
     * Code 9: run() dismisses the dialog and reloads the connections of the callback's screen.
     */
    public PushActionTask(ProgressDialogCallback progressDialogCallback, ProgressDialog progressDialog) {
        this.action = 9;
        this.target = progressDialogCallback;
        this.argument = progressDialog;
    }

    /**
     * Code 10: run() stores the fragment as the result fragment of the screen's actions presenter.
     */
    public PushActionTask(ConnectionRequestScreen connectionRequestScreen, CombinedRequestResultFragment resultFragment) {
        this.action = 10;
        this.target = connectionRequestScreen;
        this.argument = resultFragment;
    }

    /**
     * Code 11: run() maps the location error type either to a message or to a pending action on
     * the nearby locations fragment.
     */
    public PushActionTask(NearbyLocationsFragment.LocationServiceCallback locationServiceCallback, ILocationServiceListener.ErrorType errorType) {
        this.action = 11;
        this.target = locationServiceCallback;
        this.argument = errorType;
    }

    @Override
    public final void run() {
        int action = this.action;
        // Defaults read by later branches: journeyId stays null for code 4 when no journey is
        // given, and showPushOption stays false for code 2 when any precondition fails.
        String journeyId = null;
        boolean showPushOption = false;
        // Every case ends in return or sits at the end of the switch, so no case falls through
        // into the next one.
        switch (action) {
            case 0:
                ProgressCallbacks progressCallbacks = (ProgressCallbacks) this.target;
                ProgressDialog progressDialog = (ProgressDialog) this.argument;
                // A null target fails here with NullPointerException, before the dialog is
                // dismissed or any navigation happens.
                Objects.requireNonNull(progressCallbacks);
                progressDialog.dismiss();
                ((ScreenNavigation) progressCallbacks.screen.getNavigation()).back();
                // A result is delivered only when newInstance was given a trigger key. The Bundle
                // is empty, so a receiver learns only that the request succeeded.
                if (progressCallbacks.screen.subscriptionTrigger != null) {
                    FragmentResultManager.INSTANCE.deliverResult(progressCallbacks.screen.subscriptionTrigger, new Bundle());
                    return;
                }
                return;
            case 1:
                ConnectionPushCallbacks connectionPushCallbacks = (ConnectionPushCallbacks) this.target;
                ProgressDialog connectionProgress = (ProgressDialog) this.argument;
                // The message is set before show(), so the dialog appears with the alert text
                // already in place.
                connectionProgress.setMessage(connectionPushCallbacks.listener.fragment.requireContext().getString(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert));
                connectionProgress.show();
                return;
            case 2:
                ConnectionDetailsScreen connectionDetailsScreen = (ConnectionDetailsScreen) this.target;
                NavigationManager navigationManager = (NavigationManager) this.argument;
                Connection connection = connectionDetailsScreen.connection;
                QuickWalkRequest quickWalkRequest = connectionDetailsScreen.requestParams;
                // A null navigation manager fails here, before PushSync.prepare() and the push
                // checks run.
                Objects.requireNonNull(navigationManager);
                PushSync.prepare();
                boolean pushEnabled = AppFeatures.INSTANCE.isPushEnabled(1);
                // showPushOption can become true only when push feature 1 is enabled, the
                // connection is subscribable, request parameters exist and no subscription is
                // stored for it yet.
                if (pushEnabled && connection.getSubscriptionState() != TalnolorDataTypes.SubscriptionState.NO && quickWalkRequest != null && !PushAboStore.getInstance().hasSubscription(connection)) {
                    showPushOption = false;
                    // Once showPushOption is true it stays true, because the !showPushOption test
                    // sends every later section to the else branch. Sections [ConnectionSection,
                    // other, ConnectionSection] give true. Zero sections, or only
                    // ConnectionSections, give false.
                    for (int i = 0; i < connection.getSectionCount(); i++) {
                        if (!showPushOption && (connection.getSection(i) instanceof ConnectionSection)) {
                            showPushOption = false;
                        } else {
                            showPushOption = true;
                        }
                    }
                }
                // The task is posted even when showPushOption is false, so the UI side always
                // receives the decision.
                AppUtils.runOnUiThread(new ShowPushOptionTask(connectionDetailsScreen, showPushOption, navigationManager));
                return;
            case 3:
                ConnectionDetailsScreen optionsScreen = (ConnectionDetailsScreen) this.target;
                // This is an unchecked cast. A list holding elements other than DialogOption fails
                // only when those elements are read in the loop below.
                List<ConnectionDetailsScreen.DialogOption> list = (List) this.argument;
                AlertDialog.Builder builder = new AlertDialog.Builder(optionsScreen.requireContext());
                // The titles keep the list's order, so item i of the dialog shows element i of the
                // same list that DialogClickListener receives.
                ArrayList<String> titles = new ArrayList<>(list.size());
                Iterator<ConnectionDetailsScreen.DialogOption> iterator = list.iterator();
                while (iterator.hasNext()) {
                    titles.add(iterator.next().title);
                }
                // An empty option list gives a dialog with a title and no items, not an exception.
                builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_title).setItems((CharSequence[]) titles.toArray(new String[0]), new DialogClickListener(list)).setOnDismissListener(new HistoryDialogDismissListener(optionsScreen));
                builder.create().show();
                return;
            case 4:
                ConnectionDetailsScreen subscriptionScreen = (ConnectionDetailsScreen) this.target;
                TrackedJourney trackedJourney = (TrackedJourney) this.argument;
                Objects.requireNonNull(subscriptionScreen);
                if (trackedJourney != null) {
                    journeyId = trackedJourney.getId();
                }
                // updateSubscription receives null both when no journey is given and when the
                // journey's getId() returns null.
                subscriptionScreen.updateSubscription(journeyId);
                return;
            case 5:
                ConnectionDetailsScreen registeringScreen = (ConnectionDetailsScreen) this.target;
                ProgressDialog registrationProgress = (ProgressDialog) this.argument;
                Objects.requireNonNull(registeringScreen);
                // When no abo is stored for the connection, nothing is registered and the dialog
                // is left as it is.
                ConnectionPushAbo abo = PushAboStore.getInstance().findAbo(registeringScreen.connection);
                if (abo != null) {
                    PushClient pushClient = new PushClient(registeringScreen.requireContext());
                    // The cancel listener is attached before register is called, so cancelling the
                    // dialog during the request reaches the same PushClient that the registrar
                    // uses.
                    registrationProgress.setOnCancelListener(new CancelListener(pushClient));
                    new PushAboRegistrar(registeringScreen.requireContext(), pushClient).register(abo.getId(), new PushAboRegistrationCallback(registeringScreen, registrationProgress, abo));
                    return;
                }
                return;
            case 6:
                ConnectionDetailsScreen.PushSetupListener pushSetupListener = (ConnectionDetailsScreen.PushSetupListener) this.target;
                ProgressDialog setupProgress = (ProgressDialog) this.argument;
                // The subscription state is refreshed only after the dialog is dismissed.
                Snackbar.make(pushSetupListener.screen.rootView, pushSetupListener.screen.rootView.getResources().getText(de.talnolor.common.R.string.haf_push_setup_success), Snackbar.LENGTH_SHORT).show();
                setupProgress.dismiss();
                pushSetupListener.screen.refreshSubscriptionState();
                return;
            case 7:
                ConnectionScreenHelper connectionScreenHelper = (ConnectionScreenHelper) this.target;
                QuickWalkRequest newRequestParams = (QuickWalkRequest) this.argument;
                // The new parameters are stored first, so every later step sees them, including
                // the ConnectionGroupRequest built from connectionScreenHelper.requestParams.
                connectionScreenHelper.requestParams = newRequestParams;
                connectionScreenHelper.updateHeader();
                connectionScreenHelper.updateViews();
                // requestMode 1 takes the single-search path and returns. Any other mode falls
                // through to clearing the results and rebuilding the grouped request.
                if (connectionScreenHelper.requestMode == 1) {
                    connectionScreenHelper.showRequest(newRequestParams);
                    SearchRequest searchRequest = connectionScreenHelper.getSearchRequest();
                    if (searchRequest != null) {
                        // The offline hint is shown only when getStatus(false) reports
                        // DEVICE_OFFLINE and getStatus(true) also has results; either condition
                        // alone shows nothing.
                        if (searchRequest.getStatus(false).errorType == RequestStatus.ErrorType.DEVICE_OFFLINE && searchRequest.getStatus(true).hasResults()) {
                            UiUtils.showToast(connectionScreenHelper.getContext(), connectionScreenHelper.getString(de.talnolor.android.R.string.haf_offline_fallback_hint));
                        }
                    }
                    connectionScreenHelper.updateLoadingState();
                    ConnectionRequest connectionRequest = connectionScreenHelper.connectionRequest;
                    // A null connectionRequest ends the task after the loading state is updated,
                    // without starting anything.
                    if (connectionRequest != null) {
                        connectionRequest.start();
                        return;
                    }
                    return;
                }
                connectionScreenHelper.updateLoadingState();
                LinearLayout linearLayout = connectionScreenHelper.resultContainer;
                if (linearLayout != null) {
                    linearLayout.announceForAccessibility(connectionScreenHelper.getString(de.talnolor.common.R.string.haf_descr_conn_loading));
                }
                connectionScreenHelper.clearResults();
                ListenableRequest listenableRequest = connectionScreenHelper.groupRequest;
                // The old listener is removed before cancel() and before the field is replaced, so
                // the cancelled request no longer reports to the helper's current listener.
                if (listenableRequest != null) {
                    listenableRequest.removeListener(connectionScreenHelper.groupRequestListener);
                    connectionScreenHelper.groupRequest.cancel();
                }
                ConnectionListController listController = connectionScreenHelper.listController;
                // The connection adapter and, when present, the group header adapter are emptied
                // and notified, so the list stays empty until new group results arrive.
                if (listController != null) {
                    ConnectionListController.ConnectionAdapter connectionAdapter = listController.getConnectionAdapter();
                    connectionAdapter.items.clear();
                    connectionAdapter.sections.clear();
                    connectionAdapter.notifyDataSetChanged();
                    if (listController.getGroupHeaderAdapter() != null) {
                        ConnectionListController.GroupHeaderAdapter groupHeaderAdapter = listController.getGroupHeaderAdapter();
                        groupHeaderAdapter.items.clear();
                        groupHeaderAdapter.sections.clear();
                        groupHeaderAdapter.notifyDataSetChanged();
                    }
                }
                // A null sortOption passes a null sort mode to the new request.
                connectionScreenHelper.groupRequest = new ConnectionGroupRequest(connectionScreenHelper.getContext(), connectionScreenHelper.requestParams, connectionScreenHelper.groupsConfiguration, connectionScreenHelper.sortOption != null ? connectionScreenHelper.sortOption.getSortMode() : null);
                // A new inner listener is made for each request, so the removeListener call above
                // detaches exactly the listener of the previous request.
                connectionScreenHelper.groupRequestListener = connectionScreenHelper.new GroupRequestListener();
                connectionScreenHelper.groupRequest.setListener(connectionScreenHelper.groupRequestListener);
                ConnectionGroupRequest groupRequest = connectionScreenHelper.groupRequest;
                ConnectionGroupRequest.ResultCache resultCache = groupRequest.resultCache;
                // The cache is cleared while its monitor is held and before any group request
                // starts, so no results from an earlier run are left in it.
                synchronized (resultCache) {
                    resultCache.results.clear();
                }
                for (String next : groupRequest.groupIds) {
                    groupRequest.requests.get(next).start();
                }
                // Every listener gets one DispatchTask per configured group, each posted to the UI
                // thread. For example, 2 listeners and 3 groups give 6 posts.
                for (ConnectionGroupConfiguration configuration : groupRequest.configuration.getGroups()) {
                    for (ConnectionGroupRequest.Listener listener : groupRequest.listeners) {
                        AppUtils.runOnUiThread(new DispatchTask(listener, configuration));
                    }
                }
                return;
            case 8:
                new ShortcutController((Context) this.target).updateTakeMeThere((TakeMeThereItem) this.argument);
                return;
            case 9:
                ProgressDialogCallback progressDialogCallback = (ProgressDialogCallback) this.target;
                ProgressDialog reloadProgress = (ProgressDialog) this.argument;
                Objects.requireNonNull(progressDialogCallback);
                reloadProgress.dismiss();
                // The dialog is dismissed before reloadConnections runs on the callback's screen.
                ConnectionScreenHelper.reloadConnections(progressDialogCallback.screen);
                return;
            case 10:
                ConnectionRequestScreen connectionRequestScreen = (ConnectionRequestScreen) this.target;
                connectionRequestScreen.actionsPresenter.resultFragment = (CombinedRequestResultFragment) this.argument;
                return;
            case 11:
                NearbyLocationsFragment.LocationServiceCallback locationServiceCallback = (NearbyLocationsFragment.LocationServiceCallback) this.target;
                ILocationServiceListener.ErrorType errorType = (ILocationServiceListener.ErrorType) this.argument;
                Objects.requireNonNull(locationServiceCallback);
                // ERR_NO_PROVIDER and PERMISSION_DENIED have their own handling, and every other
                // error type shows the missing-permission message. A null errorType makes the enum
                // switch throw NullPointerException.
                switch (errorType) {
                    case ERR_NO_PROVIDER: {
                        NearbyLocationsFragment nearbyLocationsFragment = locationServiceCallback.fragment;
                        String message = nearbyLocationsFragment.requireContext().getString(de.talnolor.common.R.string.haf_gps_not_found);
                        AppUtils.runOnUiThread(new ActionRunnable(nearbyLocationsFragment, message));
                        break;
                    }
                    case PERMISSION_DENIED: {
                        NearbyLocationsFragment nearbyLocationsFragment = locationServiceCallback.fragment;
                        Objects.requireNonNull(nearbyLocationsFragment);
                        // Only PERMISSION_DENIED posts a PendingAction instead of a text message.
                        AppUtils.runOnUiThread(new PendingAction(nearbyLocationsFragment, true));
                        break;
                    }
                    default: {
                        NearbyLocationsFragment nearbyLocationsFragment = locationServiceCallback.fragment;
                        String message = nearbyLocationsFragment.requireContext().getString(de.talnolor.common.R.string.haf_nearby_locations_missing_permission);
                        AppUtils.runOnUiThread(new ActionRunnable(nearbyLocationsFragment, message));
                        break;
                    }
                }
                return;
            case 12:
                Presenter.LocationCallback locationCallback = (Presenter.LocationCallback) this.target;
                locationCallback.presenter.view.showLocation((Location) this.argument);
                return;
            case 13:
                CurrentPositionResolver currentPositionResolver = (CurrentPositionResolver) this.target;
                Location location = (Location) this.argument;
                // The location arrives through a posted task, so the cancelled flag is checked
                // here, at delivery time. A resolver cancelled in between drops the location
                // without calling its listener.
                if (!currentPositionResolver.cancelled) {
                    currentPositionResolver.listener.onPositionResolved(location, currentPositionResolver.requestTag);
                    return;
                }
                return;
            default:
                // Reached for code 14 and for any code outside 0 to 13. Any such code other than
                // 14 fails the cast to MyLocationServiceListener.
                CurrentPositionResolver.MyLocationServiceListener myLocationServiceListener = (CurrentPositionResolver.MyLocationServiceListener) this.target;
                GeoPositioning geoPositioning = (GeoPositioning) this.argument;
                // The Location is built from the resolver's locationTemplate combined with the new
                // fix.
                Location resolvedLocation = myLocationServiceListener.resolver.createLocation(myLocationServiceListener.resolver.locationTemplate, geoPositioning);
                // Updates are removed once the fix has been converted and before the result is
                // posted.
                myLocationServiceListener.resolver.removeUpdates();
                CurrentPositionResolver resolver = myLocationServiceListener.resolver;
                Objects.requireNonNull(resolver);
                // Delivery goes through a separate code 13 task on the UI thread, where the
                // resolver's cancelled flag is checked.
                AppUtils.runOnUiThread(new PushActionTask(resolver, resolvedLocation));
                return;
        }
    }
}
