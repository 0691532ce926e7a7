/*
 * Wraps 23 deferred UI actions in one Runnable. Each constructor fixes a kind code from 0 to 22
 * and the object to act on. run() switches on that code, casts the target back to the type that
 * constructor took, and then reads or changes that object's fields or calls its methods. The
 * pairing of kind and target is the whole contract, because every branch casts without checking.
 * Both fields are final, so a task repeats the same action on the same object each time it runs.
 * The default branch counts down across runs through its target's counter.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import app.delegate.SearchDialogListener;
import app.planner.actions.ConnectionRequestScreen;
import app.push.subscriptions.PushMessageListFragment;
import app.push.subscriptions.PushSubscribeCallback;
import app.push.subscriptions.PushSubscriptionFragment;
import app.screens.JourneyDetailsScreen;
import app.screens.OptionsFragment;
import app.screens.SettingsFragment;
import app.wellalin.request.WellaLinRequestFragment;

import de.talnolor.android.R;
import de.talnolor.app.AppContext;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Journey;
import de.talnolor.data.TrackedJourney;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.ui.notification.viewmodel.PushUpdateListener;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.utils.IntentUtils;
import de.talnolor.utils.TrackingUtils;

import app.push.client.PushClient;
import java.util.Objects;
import app.push.abo.PushAboRegistrar;
import registration.PushRequestSender;
import notification.PushUpdateCallback;
import screen.BackDispatcher;
import app.dialog.PasswordPromptHandler;
import navigation.NavigationEvent;
import navigation.NavigationManager;
import navigation.RouteListener;
import progress.ProgressController;
import app.journey.JourneyDetailsLoader;
import scope.ScreenContextHelper;
import settings.PushAboStore;
import map.NetworkMapListScreen;
import results.ResultsView;
import quickwalk.QuickWalkRequest;
import request.RequestModel;
import app.request.StopSearchDispatcher;
import app.controller.RequestController;
import journeys.JourneyHolder;
import app.loader.JourneyDetailsRequest;
import tabs.TabsFragment;

/**
 * Runnable that runs one of several actions on its target, selected by kind.
 */
public final class DispatchTask implements Runnable
{
    /**
     * Chooses the branch in run() and is set only by the constructors, to a value from 0 to 22.
     * Any value outside 0 to 21 falls to the default branch, which treats the target as a
     * PasswordPromptHandler.
     */
    public final int kind;
    /**
     * Its runtime type must match the constructor that set kind; a mismatched pair would throw
     * ClassCastException in run().
     */
    public final Object target;

    @Override
    public final void run()
    {
        switch (kind) {
            /*
             * Update the navigation drawer or action bar for the active screen.
             */
            case 0:
                AppContext appContext = (AppContext) target;
                // The main-pane screen wins, and the details-pane screen is used only when no main
                // screen is present, so a title can still come from the details pane.
                BackDispatcher currentScreen = appContext.viewSwitcher.getScreen(ViewSwitcher.ViewMode.MAIN);
                BackDispatcher detailsScreen = appContext.viewSwitcher.getScreen(ViewSwitcher.ViewMode.DETAILS);
                if (currentScreen == null) {
                    currentScreen = detailsScreen;
                }

                // With a drawer manager, the active item and title go through it. Without one, the
                // activity title and the action-bar up arrow are set directly.
                if (appContext.drawerManager != null) {
                    // currentAction is dereferenced without a check here and below, so it must be
                    // set before this kind runs.
                    appContext.drawerManager.setActiveItem(appContext.viewSwitcher.currentAction.getTag());
                    if (currentScreen != null && !currentScreen.getShowsDialog()) {
                        // When the config flag is false, null is passed, so the drawer title is
                        // set to null rather than left unchanged.
                        appContext.drawerManager.setTitle(AppInstance.config.getBoolean("NAV_VIEW_TITLE_IN_AB", false) ? currentScreen.getTitle() : null);
                    }
                } else {
                    String currentTitle = null;
                    if (currentScreen != null && !currentScreen.getShowsDialog() && AppInstance.config.getBoolean("NAV_VIEW_TITLE_IN_AB", false)) {
                        currentTitle = currentScreen.getTitle();
                    }

                    // A screen title counts only if it is non-empty. Otherwise the title of the
                    // navigation action for the current tag is used, and if the provider has no
                    // such action, the title stays as it was.
                    if (!TextUtils.isEmpty(currentTitle)) {
                        appContext.setTitle(currentTitle);
                    } else {
                        NavigationAction curNavAction = NavigationActionProvider.getAction(appContext.viewSwitcher.currentAction.getTag());
                        if (curNavAction != null) {
                            appContext.setTitle(curNavAction.getTitle());
                        }
                    }

                    ActionBar supportActionBar = appContext.getSupportActionBar();
                    // The up arrow shows only when the back stack holds more than one screen: size
                    // 2 shows it and size 1 hides it. It is left untouched when there is no action
                    // bar or no menu provider.
                    if (supportActionBar != null && appContext.menuProvider != null) {
                        supportActionBar.setDisplayHomeAsUpEnabled(appContext.viewSwitcher.getBackStackSize() > 1);
                    }
                }
                // Runs in both layouts, so the menu provider always hears the current tag after
                // the title work.
                if (appContext.menuProvider != null) {
                    appContext.menuProvider.onItemSelected(appContext, appContext.viewSwitcher.currentAction.getTag());
                }
                break;

            case 1:
                AppCompatActivity activity = (AppCompatActivity) target;
                // Each run adds a new observer built from the application context, so running this
                // kind twice on one activity registers two listeners.
                activity.getLifecycle().addObserver(new PushUpdateListener(activity.getApplicationContext()));
                break;

            /*
             * Cancel the running request, if there is one.
             */
            case 2:
                RequestController rc = (RequestController) target;
                // Acts only while a request is active, so running again after a cancel does
                // nothing and onCancel fires once per active request.
                if (rc.state != RequestModel.RequestState.NOP) {
                    rc.requestView.getId();
                    Objects.toString(rc.state);
                    // The state goes to NOP before reset and the callback, so a run re-entered
                    // from onCancel sees an idle controller and skips the branch.
                    rc.state = RequestModel.RequestState.NOP;
                    rc.reset();
                    rc.results.clear();
                    rc.callback.onCancel();
                }
                break;

            /*
             * Invalidate the options menu of the hosting activity.
             */
            case 3:
                Fragment dispatcher = (BackDispatcher) target;
                Activity hostActivity = dispatcher.getActivity();
                // getActivity() is null while the fragment is detached, and then the menu is
                // simply not invalidated.
                if (hostActivity != null) {
                    hostActivity.invalidateOptionsMenu();
                }
                break;

            case 4:
                GoogleMapComponent.showInitialPosition((GoogleMapComponent) target);
                break;

            case 5:
                HaconMapComponent.showInitialPosition((HaconMapComponent) target);
                break;

            /*
             * Re-enable the referenced view, if it still exists.
             */
            case 6:
                // When the reference is already cleared, the task ends without touching any view.
                View viewls = ((WellaLinRequestFragment.WeakLocationListener) target).viewRef.get();
                if (viewls != null)
                    viewls.setEnabled(true);
                break;

            case 7:
                JourneyDetailsLoader detailsLoader = (JourneyDetailsLoader) target;

                // The listener gets exactly one of the two callbacks per run, both with the same
                // journey from journeySource.
                if (detailsLoader.cancelled) {
                    detailsLoader.listener.onJourneyCancelled(detailsLoader.journeySource.getJourney());
                } else {
                    detailsLoader.listener.onJourneyLoaded(detailsLoader.journeySource.getJourney(), detailsLoader.options);
                }

                /*
                 * Start a details request if none is running and the network is available
                 */
                if (detailsLoader.request == null && !detailsLoader.requesting && detailsLoader.isNetworkAvailable()) {
                    // Example trace: with request null, requesting false and the network up, a new
                    // request starts and requesting becomes true. On a second run, request is
                    // still null and requesting is true, so neither else-if matches and nothing
                    // more happens. When a request exists, going offline cancels it; when online,
                    // showResult runs.
                    detailsLoader.pendingRequest = new JourneyDetailsRequest(detailsLoader.context);
                    detailsLoader.pendingRequest.load(detailsLoader.journeySource.getJourney(),
                            detailsLoader.new JourneyLoadCallback(null));
                    // Set after load() is called; it is what keeps the first branch from starting
                    // a second request while request stays null.
                    detailsLoader.requesting = true;
                } else if (detailsLoader.request != null && !detailsLoader.isNetworkAvailable()) {
                    detailsLoader.request.cancel();
                } else if (detailsLoader.request != null) {
                    detailsLoader.showResult();
                }
                break;

            case 8:
                ((NetworkMapListScreen.RefreshStartTask) target).mapScreen.refreshLayout.setRefreshing(true);
                break;

            case 9:
                // Every registered listener gets NAVIGATION_STOPPED, in the iteration order of the
                // listeners collection.
                for (RouteListener l : ((NavigationManager) target).listeners) {
                    l.onEvent(NavigationEvent.NAVIGATION_STOPPED);
                }
                break;

            case 10:
                ProgressController ctrl = (ProgressController) target;
                int counter = ProgressController.counter;
                ctrl.dismiss();
                break;

            case 11:
                ((ResultsView) target).reset();
                break;


            case 12:
                TabsFragment.LayoutReadyListener listener = (TabsFragment.LayoutReadyListener) target;
                // Replays the page that is already showing as selected, then reports an idle
                // scroll state. This puts the listener in the state it would reach after the user
                // settled on that page. Nothing happens when no listener is attached.
                if (listener.fragment.pageChangeListener != null) {
                    listener.fragment.pageChangeListener.onPageSelected(listener.fragment.viewPager.getCurrentItem());
                    listener.fragment.pageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                }
                break;


            case 13:
                PushSubscriptionFragment customFragment = (PushSubscriptionFragment) target;
                // The earlier client is cancelled before it is replaced, so only the newest
                // subscription call stays live. The new one is kept in cancelCallback so that the
                // next run can cancel it.
                if (customFragment.cancelCallback != null) {
                    customFragment.cancelCallback.cancel();
                }

                customFragment.cancelCallback = new PushClient(customFragment.getContext());

                PushRequestSender pushRequestSender = new PushRequestSender(customFragment.getContext(),
                        customFragment.cancelCallback);

                TrackedJourney trackedJourney = customFragment.journeyStore.getJourney();
                // The new client is stored even when there is no tracked journey; only the
                // subscribe call and the tracking event are skipped.
                if (trackedJourney != null) {
                    pushRequestSender.subscribe(trackedJourney,
                            new PushSubscribeCallback(customFragment));
                    // Passes 1 when the journey store marks the journey as tracked, and 2
                    // otherwise.
                    TrackingUtils.trackPushEvent(customFragment.journeyStore.isTracked ? 1 : 2,
                            trackedJourney);
                }
                break;

            case 14:
                BackDispatcher pushFragment = (PushMessageListFragment) target;

                Context context = ScreenContextHelper.getContext(pushFragment);
                // Builds the subscription screen with a null second argument and pushes it through
                // the screen navigation of the list fragment.
                PushSubscriptionFragment pushSubscriptionFragment =
                        PushSubscriptionFragment.create(context, null);

                ((ScreenNavigation) pushFragment.getScreenNavigation())
                        .navigate(pushSubscriptionFragment, 7);
                break;

            case 15:
                PushUpdateListener updateListener = (PushUpdateListener) target;

                PushAboStore settingsProvider = PushAboStore.getInstance();
                // When push is disabled, nothing is created or registered. When it is enabled,
                // each run builds a fresh client and registrar.
                if (settingsProvider.isPushEnabled()) {
                    PushClient client = new PushClient(updateListener.context);

                    PushAboRegistrar registrar = new PushAboRegistrar(updateListener.context,
                            client);

                    registrar.register(new PushUpdateCallback(updateListener), false);
                }
                break;

            case 16:
                ((ConnectionDetailsScreen) target).refresh();
                break;

            case 17:
                ConnectionScreenHelper.refreshStatus((ConnectionScreenHelper) target);
                break;

            case 18:
                ConnectionRequestScreen connectionRequestScreen =
                        (ConnectionRequestScreen) target;
                // Reads the journey from static shared state, so the result depends on whatever
                // was last stored there. With no journey stored, nothing is sent or refreshed.
                Journey journey = JourneyHolder.journey;
                if (journey != null) {
                    // The journey's first stop serves both as the search location and as the
                    // request's stop, so the journey must have at least one stop.
                    QuickWalkRequest quickWalkRequest = new QuickWalkRequest(
                            journey.getAllStops().getStop(0).getLocation(),
                            null,
                            null);
                    quickWalkRequest.journey = journey;
                    quickWalkRequest.stop = journey.getAllStops().getStop(0);
                    StopSearchDispatcher.dispatch(quickWalkRequest);
                    connectionRequestScreen.refreshRequest(200);
                }
                break;

            case 19:
                JourneyDetailsScreen fragment = (JourneyDetailsScreen) target;
                // The visibility check makes repeat runs do nothing once the map is shown.
                if (!fragment.isMapVisible) {
                    fragment.showMap();
                }
                break;

            case 20:
                ((OptionsFragment) target).onRefresh();
                break;

            case 21:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                // The press is tracked before anything opens. If no activity handles the locale
                // settings intent, the general settings screen is tried, and that second result is
                // ignored.
                settingsFragment.trackButtonPressed("change-language");
                boolean success = IntentUtils.startActivityIfAvailable(settingsFragment.requireContext(), new Intent(android.provider.Settings.ACTION_LOCALE_SETTINGS));
                if (!success) {
                    IntentUtils.startActivityIfAvailable(settingsFragment.requireContext(), new Intent(android.provider.Settings.ACTION_SETTINGS));
                }
                break;

            /*
             * Count down; at zero, ask for the log password unless the stored one is valid.
             */
            default:
                PasswordPromptHandler pph = (PasswordPromptHandler) target;
                // The counter is decremented before the check. Example: from 3, three runs leave
                // 2, 1 and then 0, and only the third run checks the password.
                if (--pph.remaining == 0) {
                    // Reads the stored password from default shared preferences and passes null to
                    // isPasswordValid when none is saved.
                    if (!pph.isPasswordValid(PreferenceManager.getDefaultSharedPreferences(pph.context).getString("log_screen_pass", null))) {
                        EditText input = new EditText(pph.context);
                        // Limits the prompt's keyboard to digits.
                        input.setInputType(InputType.TYPE_CLASS_NUMBER);
                        new AlertDialog.Builder(pph.context)
                                .setTitle(de.talnolor.common.R.string.haf_log_pass_prompt)
                                .setView(input)
                                .setPositiveButton(R.string.haf_ok, new SearchDialogListener(pph, input))
                                .show();
                    }
                    // Reset whether or not the dialog appeared, so the check repeats on every
                    // third run after this one.
                    pph.remaining = 3;
                }
                break;
        }
    }




    /**
     * Each constructor pairs its argument with one kind code. Overload resolution picks the
     * constructor from the compile-time type of the argument, so the declared type at the call
     * site decides which action runs.
     */
    public DispatchTask(AppContext appContext) {
        this.kind = 0;
        this.target = appContext;
    }

    public DispatchTask(AppCompatActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    public DispatchTask(RequestController rc) {
        this.kind = 2;
        this.target = rc;
    }

    /**
     * A PushMessageListFragment can be assigned to BackDispatcher, so one passed under its own
     * type selects kind 14. Upcast to BackDispatcher, it selects kind 3 and only invalidates the
     * options menu.
     */
    public DispatchTask(BackDispatcher dispatcher) {
        this.kind = 3;
        this.target = dispatcher;
    }

    public DispatchTask(GoogleMapComponent component)
    {
    	this.kind = 4;
    	this.target = component;
    }
    public DispatchTask(HaconMapComponent component)
    {
    	this.kind = 5;
    	this.target = component;
    }

    public DispatchTask(WellaLinRequestFragment.WeakLocationListener wll) {
        this.kind = 6;
        this.target = wll;
    }

    public DispatchTask(JourneyDetailsLoader loader) {
        this.kind = 7;
        this.target = loader;
    }

    public DispatchTask(NetworkMapListScreen.RefreshStartTask task) {
        this.kind = 8;
        this.target = task;
    }

    public DispatchTask(NavigationManager navigationManager) {
        this.kind = 9;
        this.target = navigationManager;
    }

    public DispatchTask(ProgressController ctrl) {
        this.kind = 10;
        this.target = ctrl;
    }

    public DispatchTask(ResultsView resultsView) {
        this.kind = 11;
        this.target = resultsView;
    }

    public DispatchTask(TabsFragment.LayoutReadyListener layoutReadyListener) {
        this.kind = 12;
        this.target = layoutReadyListener;
    }

    public DispatchTask(PushSubscriptionFragment customFragment) {
        this.kind = 13;
        this.target = customFragment;
    }

    public DispatchTask(PushMessageListFragment pushFragment) {
        this.kind = 14;
        this.target = pushFragment;
    }

    public DispatchTask(PushUpdateListener updateListener) {
        this.kind = 15;
        this.target = updateListener;
    }

    public DispatchTask(ConnectionDetailsScreen connectionDetailsScreen) {
        this.kind = 16;
        this.target = connectionDetailsScreen;
    }

    public DispatchTask(ConnectionScreenHelper connectionScreenHelper) {
        this.kind = 17;
        this.target = connectionScreenHelper;
    }

    public DispatchTask(ConnectionRequestScreen c) {
        this.kind = 18;
        this.target = c;
    }

    public DispatchTask(JourneyDetailsScreen fragment) {
        this.kind = 19;
        this.target = fragment;
    }

    public DispatchTask(OptionsFragment fragment) {
        this.kind = 20;
        this.target = fragment;
    }

    public DispatchTask(SettingsFragment fragment) {
        this.kind = 21;
        this.target = fragment;
    }

    /**
     * Kind 22 has no case label of its own and is handled by the default branch.
     */
    public DispatchTask(PasswordPromptHandler pph) {
        this.kind = 22;
        this.target = pph;
    }
}
