/*
 * Packs nineteen UI actions into one Runnable. Each constructor fixes a kind number from 0 to 18
 * and stores the object to act on and one value. run() switches on kind, casts both back to the
 * types that constructor took and performs that action. The actions include swapping a navigation
 * bar's menu source, showing progress or error dialogs, saving a push channel name, starting a
 * connection search, recording a shortcut use and resolving the current position. Because the
 * fields are final and each constructor sets a distinct kind, the casts in run() always match the
 * constructor that built the instance.
 */
package app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.TrackedJourney;
import de.talnolor.data.PushSubscription;
import de.talnolor.data.request.RequestResult;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.shortcuts.ShortcutType;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.CurrentPositionResolver;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.UiUtils;

import app.data.JourneyStops;

import app.connection.details.ConnectionMessageViewProvider;
import adapters.NearbyLocationsAdapter;

import app.push.subscriptions.PushActionTask;
import app.push.subscriptions.PushCenterScreen;
import app.push.subscriptions.PushChannelsFragment;
import app.push.subscriptions.PushMessageListFragment;
import app.push.subscriptions.PushSubscribeCallback;
import app.push.subscriptions.PushSubscriptionFragment;
import app.push.subscriptions.ProgressCallbacks;
import app.push.subscriptions.ScreenCallbacks;
import app.push.subscriptions.ToastHandlerScreen;

import app.planner.actions.ConnectionRequestScreen;
import app.planner.actions.PlannerActions;

import app.permission.PermissionRequester;

import app.screens.ConnectionSearchPanel;
import app.screens.JourneyDetailsFragment;
import app.screens.NearbyLocationsFragment;
import app.screens.SearchPanelCancelListener;

import app.shortcut.ShortcutController;
import app.shortcut.UpdateShortcutTask;

import app.activity.DialogClickAction;
import app.interaction.StopActionsAdapter;

import app.presenter.Presenter;
import app.positioning.PositionPermissionListener;
import app.dialogs.ProgressDialogs;
import app.push.storage.PushSubscriptionStore;
import app.tracking.JourneyTracker;
import styles.StyleSheet;
import styles.StyleSheetRegistry;
import navigation.NavigationManager;
import screen.BackDispatcher;
import mapconfig.MapConfigStore;
import app.subscription.SubscriptionData;
import quickwalk.QuickWalkRequest;
import app.information.InformationFragmentCallback;

import java.util.List;
import java.util.Vector;

public final class ActionRunnable implements Runnable {
    /**
     * Picks the branch in run(). Kind 18 is handled by the default branch, so any new value
     * without its own case would be cast as a CurrentPositionResolver and throw
     * ClassCastException.
     */
    public final int kind;
    /**
     * The object the action works on; its runtime type is fixed by the constructor chosen.
     */
    public final Object target;
    /**
     * The value passed into the action. Kinds 8 and 18 check it for null before use.
     */
    public final Object argument;
    /**
     * Kind 17: hands a location to the callback's presenter.
     */
    public ActionRunnable(Presenter.LocationCallback locationCallback, Location location) {
        kind = 17;
        this.target = locationCallback;
        this.argument = location;
    }

    /**
     * Kind 0: points a bottom navigation bar at a new LiveData of menu entries.
     */
    public ActionRunnable(BottomNavigationBar bottomNavigationBar, LiveData liveData) {
        kind = 0;
        this.target = bottomNavigationBar;
        this.argument = liveData;
    }

    /**
     * Kind 9: shows the set-connection progress message.
     */
    public ActionRunnable(ConnectionDetailsScreen.SetConnectionCallback setConnectionCallback, ProgressDialog progressDialog) {
        kind = 9;
        this.target = setConnectionCallback;
        this.argument = progressDialog;
    }

    /**
     * Kind 8. Passing a literal null as the second argument matches both this and the
     * NavigationManager overload and does not compile, so a typed variable or cast is needed.
     */
    public ActionRunnable(ConnectionDetailsScreen connectionDetailsScreen, TrackedJourney trackedJourney) {
        kind = 8;
        this.target = connectionDetailsScreen;
        this.argument = trackedJourney;
    }

    public ActionRunnable(ConnectionDetailsScreen connectionDetailsScreen, NavigationManager navigationManager) {
        kind = 7;
        this.target = connectionDetailsScreen;
        this.argument = navigationManager;
    }

    /**
     * Kind 12: records a connection shortcut use for the helper's current request, using the
     * context to open the shortcut store.
     */
    public ActionRunnable(ConnectionScreenHelper connectionScreenHelper, Context context) {
        kind = 12;
        this.target = connectionScreenHelper;
        this.argument = context;
    }

    /**
     * Kind 11. Like the ConnectionDetailsScreen pair, the Context and QuickWalkRequest overloads
     * need a typed argument when passing null.
     */
    public ActionRunnable(ConnectionScreenHelper connectionScreenHelper, QuickWalkRequest quickWalkRequest) {
        kind = 11;
        this.target = connectionScreenHelper;
        this.argument = quickWalkRequest;
    }

    /**
     * Kind 18, reached through the default branch of run().
     */
    public ActionRunnable(CurrentPositionResolver currentPositionResolver, GeoPositioning geoPositioning) {
        kind = 18;
        this.target = currentPositionResolver;
        this.argument = geoPositioning;
    }

    /**
     * Kind 1: replaces the screen's dialog with a cancelable loading dialog.
     */
    public ActionRunnable(ToastHandlerScreen toastHandlerScreen, DialogInterface.OnCancelListener onCancelListener) {
        kind = 1;
        this.target = toastHandlerScreen;
        this.argument = onCancelListener;
    }

    public ActionRunnable(PushCenterScreen pushCenterScreen, TrackedJourney trackedJourney) {
        kind = 2;
        this.target = pushCenterScreen;
        this.argument = trackedJourney;
    }

    /**
     * Kind 3: saves a new name for the user's own push channel.
     */
    public ActionRunnable(PushChannelsFragment.SaveClickListener saveClickListener, String str) {
        kind = 3;
        this.target = saveClickListener;
        this.argument = str;
    }

    /**
     * Kind 4: ends a subscribe attempt with an error message.
     */
    public ActionRunnable(PushSubscribeCallback pushSubscribeCallback, CharSequence charSequence) {
        kind = 4;
        this.target = pushSubscribeCallback;
        this.argument = charSequence;
    }

    public ActionRunnable(ProgressCallbacks progressCallbacks, ProgressDialog progressDialog) {
        kind = 5;
        this.target = progressCallbacks;
        this.argument = progressDialog;
    }

    public ActionRunnable(ScreenCallbacks screenCallbacks, CharSequence charSequence) {
        kind = 6;
        this.target = screenCallbacks;
        this.argument = charSequence;
    }

    /**
     * Kind 13: forwards a selection index to the screen's actions presenter.
     */
    public ActionRunnable(ConnectionRequestScreen connectionRequestScreen, Integer num) {
        kind = 13;
        this.target = connectionRequestScreen;
        this.argument = num;
    }

    public ActionRunnable(PlannerActions plannerActions, ProgressDialog progressDialog) {
        kind = 10;
        this.target = plannerActions;
        this.argument = progressDialog;
    }

    public ActionRunnable(ConnectionSearchPanel connectionSearchPanel, CharSequence charSequence) {
        kind = 15;
        this.target = connectionSearchPanel;
        this.argument = charSequence;
    }

    /**
     * Kind 14: installs a loaded journey into the details fragment.
     */
    public ActionRunnable(JourneyDetailsFragment journeyDetailsFragment, Journey journey) {
        kind = 14;
        this.target = journeyDetailsFragment;
        this.argument = journey;
    }

    /**
     * Kind 16: shows an empty nearby-locations list with the given text.
     */
    public ActionRunnable(NearbyLocationsFragment nearbyLocationsFragment, CharSequence charSequence) {
        kind = 16;
        this.target = nearbyLocationsFragment;
        this.argument = charSequence;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every case returns on its own, so no action falls through into the next.
        switch (this.kind) {
            case 0:
                BottomNavigationBar bottomNavigationBar = (BottomNavigationBar) this.target;
                LiveData<List<NavigationMenuEntry>> menuEntries = (LiveData) this.argument;
                // The old source is detached first, so the shared menuObserver is never registered
                // on two LiveData objects at once. observeForever has no lifecycle owner, so this
                // swap is the only place the observer is removed. The argument must be non-null.
                LiveData<List<NavigationMenuEntry>> liveData = bottomNavigationBar.menuEntries;
                if (liveData != null) {
                    liveData.removeObserver(bottomNavigationBar.menuObserver);
                }
                bottomNavigationBar.menuEntries = menuEntries;
                menuEntries.observeForever(bottomNavigationBar.menuObserver);
                return;
            case 1:
                ToastHandlerScreen toastHandlerScreen = (ToastHandlerScreen) this.target;
                DialogInterface.OnCancelListener onCancelListener = (DialogInterface.OnCancelListener) this.argument;
                // Any open dialog is dismissed first, so the screen references only one loading
                // dialog. The new one calls the given listener when cancelled.
                AppCompatDialog currentDialog = toastHandlerScreen.dialog;
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                Context screenContext = toastHandlerScreen.requireContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(screenContext);
                builder.setCancelable(true).setOnCancelListener(onCancelListener);
                toastHandlerScreen.dialog = builder.show();
                // The loading layout replaces the builder's content after show().
                toastHandlerScreen.dialog.setContentView(R.layout.haf_load_view);
                return;
            case 2:
                PushCenterScreen pushCenterScreen = (PushCenterScreen) this.target;
                TrackedJourney trackedJourney = (TrackedJourney) this.argument;
                // Tracking starts in the screen's activity and view switcher; the tracker object
                // is not kept here.
                new JourneyTracker(trackedJourney, null).start(pushCenterScreen.requireActivity(), pushCenterScreen.getViewSwitcher());
                return;
            case 3:
                PushChannelsFragment.SaveClickListener saveClickListener = (PushChannelsFragment.SaveClickListener) this.target;
                String channelName = (String) this.argument;
                // The subscription is looked up by the push user id. When none is found, the
                // rename is skipped and the screen still closes.
                PushSubscription subscription = PushSubscriptionStore.find(PushRegistrationHandler.getInstance().getUserId(saveClickListener.fragment.getContext()));
                if (subscription != null) {
                    try {
                        // The name is written into the subscription's properties and sent through
                        // ProgressDialogs.update. The returned object, not the original, is then
                        // saved and synced.
                        MapConfigStore.put(((SubscriptionData) subscription).properties, "name", channelName);
                        PushSubscription updatedSubscription = ProgressDialogs.update(saveClickListener.fragment.getContext(), PushRegistrationHandler.getInstance().getUserId(saveClickListener.fragment.getContext()), subscription, true);
                        PushSubscriptionStore.save(PushRegistrationHandler.getInstance().getUserId(saveClickListener.fragment.getContext()), updatedSubscription);
                        PushSubscriptionStore.sync(saveClickListener.fragment.getContext(), updatedSubscription);
                    } catch (Exception e) {
                        UiUtils.showToast(saveClickListener.fragment.getContext(), e.getMessage());
                        return;
                    }
                }
                // Reached after a successful save or when no subscription exists. Hides the
                // keyboard for the channel edit field, then navigates back.
                AppUtils.hideKeyboard(saveClickListener.fragment.getContext(), saveClickListener.fragment.ownChannelEdit);
                ((ScreenNavigation) saveClickListener.fragment.getViewSwitcher()).goBack();
                return;
            case 4:
                PushSubscribeCallback pushSubscribeCallback = (PushSubscribeCallback) this.target;
                CharSequence charSequence = (CharSequence) this.argument;
                // The progress dialog is dismissed before the error is shown.
                pushSubscribeCallback.subscriptionFragment.progressDialog.dismiss();
                PushSubscriptionFragment.showError(pushSubscribeCallback.subscriptionFragment, charSequence);
                return;
            case 5:
                ProgressCallbacks progressCallbacks = (ProgressCallbacks) this.target;
                ProgressDialog progressDialog = (ProgressDialog) this.argument;
                // Kind 5 shares this message string with kind 10.
                progressDialog.setMessage(progressCallbacks.screen.getString(de.talnolor.common.R.string.haf_pushdialog_delete_connection_alert));
                progressDialog.show();
                return;
            case 6:
                ScreenCallbacks screenCallbacks = (ScreenCallbacks) this.target;
                CharSequence errorMessage = (CharSequence) this.argument;
                screenCallbacks.screen.progressDialog.dismiss();
                BackDispatcher backDispatcher = screenCallbacks.screen;
                // The error alert appears only when this screen is the switcher's current view.
                // Otherwise the progress dialog is still dismissed but the message is dropped. The
                // cancel button has no listener and only closes the alert.
                if (backDispatcher == ((ScreenNavigation) backDispatcher.getViewSwitcher()).getView(false)) {
                    Context dialogContext = backDispatcher.getContext();
                    new AlertDialog.Builder(dialogContext).setTitle((int) de.talnolor.common.R.string.haf_error_push).setMessage(errorMessage).setNegativeButton((int) R.string.haf_cancel, (DialogInterface.OnClickListener) null).show();
                    return;
                }
                return;
            case 7:
                ConnectionDetailsScreen connectionDetailsScreen = (ConnectionDetailsScreen) this.target;
                NavigationManager navigationManager = (NavigationManager) this.argument;
                connectionDetailsScreen.setNavigation(navigationManager);
                return;
            case 8:
                ConnectionDetailsScreen detailsScreen = (ConnectionDetailsScreen) this.target;
                TrackedJourney journeyToShow = (TrackedJourney) this.argument;
                // A null journey does nothing. Otherwise the message list for that journey is
                // opened through the view switcher.
                if (journeyToShow != null) {
                    ViewSwitcher viewSwitcher = detailsScreen.getViewSwitcher();
                    PushMessageListFragment messageListFragment = PushMessageListFragment.newInstance(journeyToShow);
                    ((ScreenNavigation) viewSwitcher).showScreen(messageListFragment, 7);
                    return;
                }
                return;
            case 9:
                ConnectionDetailsScreen.SetConnectionCallback setConnectionCallback = (ConnectionDetailsScreen.SetConnectionCallback) this.target;
                ProgressDialog setConnectionDialog = (ProgressDialog) this.argument;
                setConnectionDialog.setMessage(setConnectionCallback.screen.requireContext().getString(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert));
                setConnectionDialog.show();
                return;
            case 10:
                PlannerActions plannerActions = (PlannerActions) this.target;
                ProgressDialog deleteConnectionDialog = (ProgressDialog) this.argument;
                deleteConnectionDialog.setMessage(plannerActions.screen.requireContext().getString(de.talnolor.common.R.string.haf_pushdialog_delete_connection_alert));
                deleteConnectionDialog.show();
                return;
            case 11:
                ConnectionScreenHelper connectionScreenHelper = (ConnectionScreenHelper) this.target;
                QuickWalkRequest quickWalkRequest = (QuickWalkRequest) this.argument;
                // When the configured mode is 2, the request is not started here; it is wrapped in
                // a PushActionTask and handed to runWhenReady.
                if (MainConfig.INSTANCE.getMode() == 2) {
                    connectionScreenHelper.runWhenReady(new PushActionTask(connectionScreenHelper, quickWalkRequest));
                    return;
                }
                // The request is stored on the helper, then it is prepared, errors are cleared and
                // it is set as the active request. The search starts only if getRequest() is
                // non-null and building it reports no error. A build error produces a formatted
                // toast and nothing else.
                connectionScreenHelper.quickWalkRequest = quickWalkRequest;
                connectionScreenHelper.prepareRequest();
                connectionScreenHelper.clearErrors();
                connectionScreenHelper.setRequest(quickWalkRequest);
                if (connectionScreenHelper.getRequest() != null) {
                    RequestResult requestResult = connectionScreenHelper.getRequest().build(true);
                    if (requestResult.hasError()) {
                        UiUtils.showToast(connectionScreenHelper.getContext(), ErrorMessageFormatter.formatErrorForOutput(connectionScreenHelper.getContext(), requestResult));
                        return;
                    } else {
                        connectionScreenHelper.startSearch();
                        connectionScreenHelper.presenter.start();
                        return;
                    }
                } else {
                    return;
                }
            case 12:
                ConnectionScreenHelper shortcutScreenHelper = (ConnectionScreenHelper) this.target;
                Context context = (Context) this.argument;
                // The key comes from an InformationFragmentCallback and the payload from a
                // StopActionsAdapter, both wrapping the helper's quickWalkRequest.
                // UpdateShortcutTask casts the database to ShortcutDaoImpl, so the controller's
                // database must be one. The task then bumps and syncs the CONNECTION candidate.
                new UpdateShortcutTask(context, new ShortcutController(context).database, ShortcutType.CONNECTION, new InformationFragmentCallback(shortcutScreenHelper.quickWalkRequest), new StopActionsAdapter(shortcutScreenHelper.quickWalkRequest)).execute(new Void[0]);
                return;
            case 13:
                ConnectionRequestScreen connectionRequestScreen = (ConnectionRequestScreen) this.target;
                Integer selection = (Integer) this.argument;
                connectionRequestScreen.actionsPresenter.setSelection(selection);
                return;
            case 14:
                JourneyDetailsFragment journeyDetailsFragment = (JourneyDetailsFragment) this.target;
                Journey journey = (Journey) this.argument;
                // A fragment below CREATED drops the journey and leaves loading unchanged.
                if (journeyDetailsFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    journeyDetailsFragment.journey = journey;
                    journeyDetailsFragment.loading = false;
                    StyleSheetRegistry styleSheetRegistry = StyleSheetRegistry.getInstance(journeyDetailsFragment.requireContext());
                    Context headerContext = journeyDetailsFragment.requireContext();
                    // Three message providers are built from the same registry, each with a
                    // different named style over the fragment's journey stops. setupAdapter runs
                    // only after all three are assigned.
                    StyleSheet headerStyle = styleSheetRegistry.styles.get("JourneyDetailsHeader");
                    JourneyStops headerStops = journeyDetailsFragment.getJourneyStops();
                    journeyDetailsFragment.headerAdapter = new ConnectionMessageViewProvider<>(headerContext, headerStyle, headerStops);
                    Context footerContext = journeyDetailsFragment.requireContext();
                    StyleSheet footerStyle = styleSheetRegistry.styles.get("JourneyDetailsFooter");
                    JourneyStops footerStops = journeyDetailsFragment.getJourneyStops();
                    journeyDetailsFragment.footerAdapter = new ConnectionMessageViewProvider<>(footerContext, footerStyle, footerStops);
                    Context headerInfoContext = journeyDetailsFragment.requireContext();
                    StyleSheet headerInfoStyle = styleSheetRegistry.styles.get("JourneyDetailsHeaderInfo");
                    JourneyStops headerInfoStops = journeyDetailsFragment.getJourneyStops();
                    journeyDetailsFragment.headerInfoAdapter = new ConnectionMessageViewProvider<>(headerInfoContext, headerInfoStyle, headerInfoStops);
                    journeyDetailsFragment.setupAdapter();
                    JourneyDirectionView journeyDirectionView = journeyDetailsFragment.directionView;
                    // The direction view is optional; when present, it shows the header-info
                    // provider.
                    if (journeyDirectionView != null) {
                        journeyDirectionView.setMessageAdapter(journeyDetailsFragment.headerInfoAdapter);
                    }
                    // Refresh scheduling and the data refresh come last, after the fragment holds
                    // the new journey and adapters.
                    journeyDetailsFragment.scheduleRefresh();
                    journeyDetailsFragment.dataProvider.refresh();
                    return;
                }
                return;
            case 15:
                ConnectionSearchPanel connectionSearchPanel = (ConnectionSearchPanel) this.target;
                CharSequence searchError = (CharSequence) this.argument;
                Context panelContext = connectionSearchPanel.getContext();
                // The dialog has two exits: cancelling runs SearchPanelCancelListener, and the
                // positive button runs DialogClickAction, both on the panel.
                Dialog errorDialog = new AlertDialog.Builder(panelContext).setTitle(connectionSearchPanel.getResources().getString(R.string.haf_error_caption)).setMessage(searchError).setCancelable(true).setOnCancelListener(new SearchPanelCancelListener(connectionSearchPanel)).setPositiveButton(R.string.haf_back, new DialogClickAction(connectionSearchPanel)).create();
                ViewGroup viewGroup = connectionSearchPanel.container;
                // The panel's container is emptied before the dialog appears; a missing container
                // is skipped.
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                errorDialog.show();
                return;
            case 16:
                NearbyLocationsFragment nearbyLocationsFragment = (NearbyLocationsFragment) this.target;
                CharSequence emptyText = (CharSequence) this.argument;
                nearbyLocationsFragment.emptyView.setText(emptyText);
                NearbyLocationsAdapter locationAdapter = nearbyLocationsFragment.adapter;
                // A fresh empty Vector replaces the list, so the adapter shows no locations next
                // to the empty text.
                locationAdapter.locations = new Vector<>();
                locationAdapter.refresh();
                nearbyLocationsFragment.setLoading(false);
                return;
            case 17:
                Presenter.LocationCallback locationCallback = (Presenter.LocationCallback) this.target;
                Location location = (Location) this.argument;
                // Stores the location in the presenter's location data.
                locationCallback.presenter.locationData.setLocation(location);
                return;
            default:
                CurrentPositionResolver currentPositionResolver = (CurrentPositionResolver) this.target;
                GeoPositioning geoPositioning = (GeoPositioning) this.argument;
                // With positioning data and an unfinished resolver, the location is resolved and
                // the result is posted to the UI thread through a PushActionTask. Otherwise a
                // permission requester is built, but it asks for location permission only while
                // the resolver is unfinished. A finished resolver therefore does nothing further.
                if (!currentPositionResolver.finished && geoPositioning != null) {
                    Location resolvedLocation = currentPositionResolver.resolveLocation(currentPositionResolver.activity, geoPositioning);
                    AppUtils.runOnUiThread(new PushActionTask(currentPositionResolver, resolvedLocation));
                } else {
                    PermissionRequester permissionRequester = new PermissionRequester(currentPositionResolver.host, new LocationPermissionChecker(currentPositionResolver.activity), currentPositionResolver.rationale, new PositionPermissionListener(currentPositionResolver));
                    if (!currentPositionResolver.finished) {
                        permissionRequester.checkAndRequest();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
