/*
 * Holds a second set of one-shot UI actions that each need up to three values, stored in the slots
 * first, second and third. A constructor overload chooses the kind from its parameter types, and
 * run casts the three slots back and performs that action. Kinds 0 to 10 each have one
 * constructor, though the constructors for 5 and 6 appear in swapped order. All fields are final,
 * so repeated runs redo the same action with the same three values.
 */
package app.actions2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import mapevents.MapEvents;

import de.talnolor.android.AlertDialogFragment;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.TileUrlProvider;
import de.talnolor.ticketing.TicketEosConnector;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.UiUtils;

import screen.BackDispatcher;
import app.base.ScreenScope;

import app.data.Connection;
import app.data.DateAndTime;
import app.data.ConnectionList;

import app.dialogs.ConfirmUpdateListener;

import app.navigation.TaggedScreen;

import app.planner.RouteRequestBuilder;

import app.push.abo.AboRequestListener;
import app.push.abo.ConnectionPushHelper;
import app.push.abo.PushAboRegistrar;

import app.push.callbacks.SubscriptionUpdateCallback;

import app.push.client.AgreementAcceptListener;
import app.push.client.AgreementDeclineListener;

import app.push.subscriptions.ProgressCallbacks;
import app.push.subscriptions.SubscriptionListFragment;

import quickwalk.QuickWalkRequest;
import app.requests.RequestFactory;

import app.screens.JourneyDetailsFragment;
import app.screens.JourneyDetailsScreen;
import app.screens.SettingsFragment;

import app.ticketing.ActivatePresenter;
import app.ticketing.BackendSelectionCallback;

public final class ArgsActionRunner implements Runnable {

    /**
     * Selects the action that {@link #run()} performs.
     */
    public final int kind;
    /**
     * run casts these slots in the order of the constructor parameters for every kind except 8,
     * whose constructor reorders them.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ArgsActionRunner(AlertDialogFragment first, Connection second, QuickWalkRequest third) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public ArgsActionRunner(ActivatePresenter first, TicketEosConnector second, Activity other) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = other;
    }

    public ArgsActionRunner(final GoogleMapComponent first, final TileUrlProvider second, MapEvents third) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public ArgsActionRunner(Context first, Handler second, Runnable third) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public ArgsActionRunner(PushAboRegistrar first, AboRequestListener second, String third) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public ArgsActionRunner(SubscriptionListFragment first, String second, SubscriptionUpdateCallback other) {
        this.kind = 6;
        this.first = first;
        this.second = second;
        this.third = other;
    }

    public ArgsActionRunner(ProgressCallbacks first, ProgressDialog second, CharSequence third) {
        this.kind = 5;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public ArgsActionRunner(ConnectionDetailsScreen.AboCallback first, ProgressDialog second, CharSequence third) {
        this.kind = 7;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores the Connection in second and the ConnectionList in third, matching the casts in case
     * 8, so the slots differ from the parameter order.
     */
    public ArgsActionRunner(ConnectionDetailsScreen.ReloadCallback first, ConnectionList second, Connection third) {
        this.kind = 8;
        this.first = first;
        this.second = third;
        this.third = second;

    }

    public ArgsActionRunner(JourneyDetailsScreen first, Journey second, Stop third) {
        this.kind = 9;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public ArgsActionRunner(SettingsFragment first, SettingsFragment.SettingsItem second, SettingsButton third) {
        this.kind = 10;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AlertDialogFragment dialogFragment = ((AlertDialogFragment) this.first);
                Connection connection = (Connection) this.second;
                QuickWalkRequest request = (QuickWalkRequest) this.third;

                // The connection list screen is put in place first: its tag is made pending and it
                // is shown with mode 12, then the details screen is shown under the same tag with
                // mode 7, so the details sit above the list.
                RouteRequestBuilder routeRequestBuilder = new RouteRequestBuilder.Factory()
                        .create(dialogFragment.viewSwitcher);
                TaggedScreen connectionListScreenTaggedScreen = routeRequestBuilder.getTaggedScreen();

                dialogFragment.viewSwitcher.setPending(connectionListScreenTaggedScreen);
                dialogFragment.viewSwitcher.showWithState((BackDispatcher) routeRequestBuilder, connectionListScreenTaggedScreen, 12);

                ConnectionDetailsScreen.Builder detailsConf =
                        new ConnectionDetailsScreen.Builder(connection);
                ConnectionPushHelper pushHelper = new ConnectionPushHelper(connection, request);

                // The push helper is prepared before it is attached, and the request parameters
                // are built with a null second argument before build is called.
                pushHelper.prepare();
                detailsConf.pushHelper = pushHelper;
                detailsConf.requestParams = RequestFactory.create(dialogFragment.context, null);

                ConnectionDetailsScreen detail = detailsConf.build();
                dialogFragment.viewSwitcher.showWithState(detail, connectionListScreenTaggedScreen, 7);

                // The dialog is dismissed only after both screens are shown.
                dialogFragment.dialog.dismiss();
                break;
            case 1:
                ActivatePresenter activatePresenter = ((ActivatePresenter) this.first);
                TicketEosConnector connector = (TicketEosConnector) this.second;
                Activity context = (Activity) this.third;

                // If no backend selection dialog is shown, indicated by a false return, activation
                // continues at once; otherwise the callback receives the presenter, activity and
                // connector to go on later.
                if (!connector.showBackendSelectionDialog(context, false, new BackendSelectionCallback(activatePresenter, context, connector))) {
                    activatePresenter.continueActivation();
                }
                break;
            case 2:
                GoogleMapComponent.applyTileOverlay(((GoogleMapComponent) this.first),
                        ((TileUrlProvider) this.second),
                        ((MapEvents) this.third));
                break;
            case 3:
                Context dialogContext = (Context) this.first;
                Handler handler = (Handler) this.second;
                Runnable subscribeScreen = (Runnable) this.third;

                // Yes passes the handler and the runnable to the accept listener; no only passes
                // the context to the decline listener.
                new AlertDialog.Builder(dialogContext)
                        .setMessage(dialogContext.getString(R.string.haf_push_user_agreement))
                        .setPositiveButton(R.string.haf_yes, new AgreementAcceptListener(dialogContext, handler, subscribeScreen))
                        .setNegativeButton(R.string.haf_no, new AgreementDeclineListener(dialogContext))
                        .show();
                break;
            case 4:
                PushAboRegistrar pushAboRegistrar =
                        ((PushAboRegistrar) this.first);

                AboRequestListener listener = (AboRequestListener) this.second;

                String aboId = (String) this.third;

                // When the guard is blocked, nothing runs and no broadcast is sent.
                if (!pushAboRegistrar.guard.isBlocked()) {
                    // onSuccess is reached only if submit does not throw; any exception, including
                    // one from onStart, goes to onError with its message, which may be null.
                    try {
                        listener.onStart();
                        pushAboRegistrar.submit(aboId);
                        listener.onSuccess();
                    } catch (Exception e) {
                        listener.onError(e.getMessage());
                    }
                    // The UI update broadcast follows both success and error, and
                    // LocalBroadcastManager delivers it only inside this app.
                    Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI");
                    LocalBroadcastManager.getInstance(pushAboRegistrar.context)
                            .sendBroadcast(intent);
                }
                break;
            case 5:
                ProgressCallbacks progressCallbacks =
                        ((ProgressCallbacks) this.first);

                ProgressDialog progressDialog = ((ProgressDialog) this.second);
                CharSequence error = (CharSequence) this.third;

                // The progress dialog is dismissed before the error toast, so the message is not
                // shown behind it.
                progressDialog.dismiss();
                UiUtils.showToast(progressCallbacks.screen.getContext(), error);
                break;
            case 6:
                SubscriptionListFragment subscriptionListFragment = ((SubscriptionListFragment) this.first);

                String title = (String) this.second;
                SubscriptionUpdateCallback updateSubscriptionCallback = (SubscriptionUpdateCallback) this.third;

                // A null negative listener means cancel just closes the dialog; only OK runs the
                // update listener with the fragment and callback.
                AlertDialog.Builder builder = new AlertDialog.Builder(subscriptionListFragment.requireContext());
                builder.setTitle(title)
                        .setPositiveButton(de.talnolor.android.R.string.haf_ok, new ConfirmUpdateListener(subscriptionListFragment, updateSubscriptionCallback))
                        .setNegativeButton(de.talnolor.android.R.string.haf_cancel, null);
                builder.show();
                break;
            case 7:
                ConnectionDetailsScreen.AboCallback updateCallback =
                        ((ConnectionDetailsScreen.AboCallback) this.first);

                ProgressDialog updateDialog = ((ProgressDialog) this.second);
                CharSequence errorMessage = (CharSequence) this.third;

                // Same steps as case 5, but the toast takes its context from the outer details
                // screen.
                updateDialog.dismiss();
                UiUtils.showToast(updateCallback.outer.getContext(), errorMessage);
                break;
            case 8:
                ConnectionDetailsScreen.ReloadCallback reloadCallback = (ConnectionDetailsScreen.ReloadCallback) this.first;

                Connection loadedConnection = (Connection) this.second;
                ConnectionList connectionList = (ConnectionList) this.third;

                // Reloading is cleared and the load time and list are replaced before
                // setConnection and refreshLayout run. The layout is therefore rebuilt from the
                // new values.
                reloadCallback.outer.loadedAt = new DateAndTime();
                reloadCallback.outer.reloading = false;
                reloadCallback.outer.connectionList = connectionList;
                reloadCallback.outer.setConnection(loadedConnection);
                reloadCallback.outer.refreshLayout();
                // The loaded announcement for accessibility needs the content layout, so it is
                // skipped when that layout is null.
                if (reloadCallback.outer.contentLayout != null) {
                    reloadCallback.outer.contentLayout.announceForAccessibility(reloadCallback.outer.requireContext().getString(R.string.haf_descr_conn_loaded));
                }
                break;
            case 9:
                JourneyDetailsScreen journeyDetailsScreen = (JourneyDetailsScreen) this.first;

                Journey journey = (Journey) this.second;
                Stop initialStop = (Stop) this.third;

                // The new fragment gets the screen's navigation and scope, the journey, the
                // initial stop, the screen itself and a new map callback bound to that screen.
                journeyDetailsScreen.connectionListFragment = new JourneyDetailsFragment(journeyDetailsScreen.getNavigation(),
                        ScreenScope.of(journeyDetailsScreen),
                        journey,
                        initialStop,
                        journeyDetailsScreen, journeyDetailsScreen.new JourneyMapCallback());
                // The data source is set after construction and before updateViews, so the view
                // update sees it.
                journeyDetailsScreen.connectionListFragment.dataSource = journeyDetailsScreen.createDataSource();

                journeyDetailsScreen.updateViews();
                break;
            case 10:
                SettingsFragment settingsFragment = ((SettingsFragment) this.first);
                SettingsFragment.SettingsItem settingsItem = ((SettingsFragment.SettingsItem) this.second);

                SettingsButton button = ((SettingsButton) this.third);

                // Binds the settings item to its button through the fragment.
                settingsFragment.bindButton(settingsItem, button);
                break;
        }
    }
}
