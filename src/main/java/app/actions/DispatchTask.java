/*
 * Packs fourteen unrelated deferred actions into one Runnable. Each constructor stores its
 * argument as the target together with a fixed action code, and run switches on that code to cast
 * the target back and act on it. Because the code comes from the constructor overload that was
 * called, the cast in run matches the object that was passed. The actions refresh a map, reload
 * lists, dismiss or fill dialogs, and show a position timeout alert. The location listener action
 * waits and then issues a new location request with a timeout. Instances share no state; each task
 * changes only its own target.
 */
package app.actions;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.positioning.LocationServiceError;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.CurrentPositionResolver;

import app.data.JourneyStops;

import java.util.Objects;

import app.push.subscriptions.PushSubscribeCallback;
import app.push.subscriptions.ToastHandlerScreen;

import app.connection.details.LocationAdapterBase;

import map.NetworkMapListScreen;

import app.screens.JourneyDetailsFragment;
import app.screens.SettingsFragment;

import app.wellalin.request.WellaLinRequestFragment;

import routing.RouteNavigator;

import navigation.NavigationEvent;
import navigation.RouteListener;

import connection.ConnectionScreen;
import connection.PlainConnectionDetailsScreen;

import errors.ErrorDialogHelper;

import tutorial.TutorialDialog;

/**
 * Runnable shared by several screens; {@code action} selects the work done for the target object.
 */
public final class DispatchTask implements Runnable {
    /**
     * Object the selected action works on. It is set once by the constructor and cast in run to
     * the type that belongs to the action code.
     */
    public final Object target;
    /**
     * Action code from 0 to 13, fixed by the constructor overload. Code 13 has no case of its own
     * and is handled by the default branch.
     */
    public final int action;

    public DispatchTask(HaconMapComponent haconMapComponent) {
        this.action = 0;
        this.target = haconMapComponent;
    }

    public DispatchTask(WellaLinRequestFragment wellaLinRequestFragment) {
        this.action = 1;
        this.target = wellaLinRequestFragment;
    }

    public DispatchTask(NetworkMapListScreen mapListScreen) {
        this.action = 2;
        this.target = mapListScreen;
    }

    public DispatchTask(RouteNavigator routeNavigator) {
        this.action = 3;
        this.target = routeNavigator;
    }

    public DispatchTask(RouteListener routeListener) {
        this.action = 4;
        this.target = routeListener;
    }

    public DispatchTask(ConnectionScreen connectionScreen) {
        this.action = 5;
        this.target = connectionScreen;
    }

    public DispatchTask(LocationServiceError locationServiceError) {
        this.action = 6;
        this.target = locationServiceError;
    }

    public DispatchTask(ToastHandlerScreen toastHandlerScreen) {
        this.action = 7;
        this.target = toastHandlerScreen;
    }

    public DispatchTask(PushSubscribeCallback pushSubscribeCallback) {
        this.action = 8;
        this.target = pushSubscribeCallback;
    }

    public DispatchTask(JourneyDetailsFragment journeyDetailsFragment) {
        this.action = 9;
        this.target = journeyDetailsFragment;
    }

    public DispatchTask(SettingsFragment settingsFragment) {
        this.action = 10;
        this.target = settingsFragment;
    }

    public DispatchTask(ProgressDialog progressDialog) {
        this.action = 11;
        this.target = progressDialog;
    }

    public DispatchTask(CurrentPositionResolver currentPositionResolver) {
        this.action = 12;
        this.target = currentPositionResolver;
    }

    public DispatchTask(CurrentPositionResolver.MyLocationServiceListener myLocationServiceListener) {
        this.action = 13;
        this.target = myLocationServiceListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target to the type its constructor accepted. Only the default branch,
        // code 13, blocks the calling thread.
        switch (this.action) {
            case 0:
                HaconMapComponent.refreshMap((HaconMapComponent) this.target);
                return;
            case 1:
                WellaLinRequestFragment wellaLinRequestFragment = (WellaLinRequestFragment) this.target;
                // The time view is reset with null and 600, the options are expanded and the old
                // result is cleared. updateUi then runs before loadData, so the reset state is on
                // screen while new data loads.
                wellaLinRequestFragment.timeView.setTime(null, 600);
                wellaLinRequestFragment.optionsView.setExpanded(true);
                wellaLinRequestFragment.resultView.setResult(null);
                wellaLinRequestFragment.updateUi();
                wellaLinRequestFragment.loadData();
                return;
            case 2:
                NetworkMapListScreen mapListScreen = (NetworkMapListScreen) this.target;
                SwipeRefreshLayout swipeRefreshLayout = mapListScreen.swipeRefreshLayout;
                // The spinner is switched on only when the layout exists. reload runs in either
                // case, so a screen without the layout still reloads.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                mapListScreen.reload();
                return;
            case 3:
                ((RouteNavigator) this.target).setNavigating(true);
                return;
            case 4:
                ((RouteListener) this.target).onNavigationEvent(NavigationEvent.ABORTED);
                return;
            case 5:
                ConnectionScreen connectionScreen = (ConnectionScreen) this.target;
                ((ScreenNavigation) connectionScreen.getAppNavigation()).navigate(new PlainConnectionDetailsScreen(connectionScreen.connection), 7);
                return;
            case 6:
                LocationServiceError locationServiceError = (LocationServiceError) this.target;
                // The callback receives null with the stored result first. Only after that is the
                // dialog shown for the stored error.
                locationServiceError.callback.deliver(null, locationServiceError.result);
                ErrorDialogHelper.instance.showLocationServiceErrorDialog(locationServiceError.error);
                return;
            case 7:
                ToastHandlerScreen toastHandlerScreen = (ToastHandlerScreen) this.target;
                AppCompatDialog appCompatDialog = toastHandlerScreen.dialog;
                // The reference is cleared after dismissal, so a second run of this task finds
                // null and does nothing.
                if (appCompatDialog != null) {
                    appCompatDialog.dismiss();
                    toastHandlerScreen.dialog = null;
                    return;
                }
                return;
            case 8:
                PushSubscribeCallback pushSubscribeCallback = (PushSubscribeCallback) this.target;
                // The dialog is shown first and only then given the loading layout as its content.
                pushSubscribeCallback.screen.loadingDialog.show();
                pushSubscribeCallback.screen.loadingDialog.setContentView(R.layout.haf_load_view);
                return;
            case 9:
                JourneyDetailsFragment journeyDetailsFragment = (JourneyDetailsFragment) this.target;
                // The loaded journey goes to the stop list and to every header and footer
                // adapter; the header views are refreshed through updateContent. Only the header
                // and footer adapters may be null.
                JourneyStops loadedStops = journeyDetailsFragment.getJourneyStops();
                if (journeyDetailsFragment.adapter != null) {
                    journeyDetailsFragment.adapter.setJourney(loadedStops);
                }
                for (LocationAdapterBase<JourneyStops> locationAdapter : java.util.Arrays.asList(
                        journeyDetailsFragment.headerAdapter, journeyDetailsFragment.footerAdapter, journeyDetailsFragment.headerInfoAdapter)) {
                    if (locationAdapter != null) {
                        locationAdapter.setData(loadedStops);
                        locationAdapter.refresh();
                    }
                }
                journeyDetailsFragment.updateContent();
                // Notified last, after every adapter has the new journey.
                if (journeyDetailsFragment.adapter != null) {
                    journeyDetailsFragment.adapter.notifyDataSetChanged();
                }
                return;
            case 10:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                settingsFragment.trackButtonPressed("tutorial");
                new TutorialDialog(settingsFragment.getContext()).show();
                return;
            case 11:
                ((ProgressDialog) this.target).dismiss();
                return;
            case 12:
                CurrentPositionResolver currentPositionResolver = (CurrentPositionResolver) this.target;
                // The alert appears only when no position was found and the resolver allows the
                // timeout dialog. Its OK button has no listener, so pressing it only closes the
                // alert.
                if (!currentPositionResolver.positionFound && currentPositionResolver.timeoutDialogEnabled) {
                    new AlertDialog.Builder(currentPositionResolver.context).setTitle(de.talnolor.common.R.string.haf_error_current_position_timeout_title).setMessage(de.talnolor.common.R.string.haf_error_current_position_timeout).setPositiveButton(de.talnolor.common.R.string.haf_ok, null).show();
                    return;
                }
                return;
            default:
                // Code 13 sleeps for one second on the calling thread, so running it on the UI
                // thread would freeze the UI for that time. An interrupt ends the wait early and
                // is swallowed, not rethrown.
                CurrentPositionResolver.MyLocationServiceListener myLocationServiceListener = (CurrentPositionResolver.MyLocationServiceListener) this.target;
                Objects.requireNonNull(myLocationServiceListener);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException unused) {
                }
                // If a position arrived during the wait, no new request is made.
                if (myLocationServiceListener.resolver.positionFound) {
                    return;
                }
                // Replace any pending request with a new one that has a timeout.
                LocationServiceRequest timeout = new LocationServiceRequest(myLocationServiceListener).setTimeout(10000L);
                CurrentPositionResolver resolver = myLocationServiceListener.resolver;
                LocationServiceRequest locationServiceRequest = resolver.pendingRequest;
                // Cancelling the old request first leaves the new request, with its timeout of
                // 10000, as the only one this resolver has pending.
                if (locationServiceRequest != null) {
                    resolver.locationService.cancelRequest(locationServiceRequest);
                }
                // The new request is stored before it is issued, so pendingRequest always names
                // the latest request whenever a later run cancels it.
                resolver.pendingRequest = timeout;
                resolver.locationService.requestLocation(timeout);
                return;
        }
    }
}
