/*
 * Groups many unrelated one-shot UI actions under one Runnable type. Each constructor overload
 * stores its argument as the target and sets a kind number tied to that parameter type; run
 * switches on the number, casts the target back and performs the matching action. Both fields are
 * final and set together, so an instance always repeats the same action against the same target
 * each time run is called. Most actions read public fields of the target, so the values those
 * fields hold when run is called decide the outcome.
 */
package app.actions2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import de.talnolor.android.AlertDialogFragment;
import de.talnolor.app.AppContext;
import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.TrackedJourney;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.CurrentPositionResolver;
import de.talnolor.utils.TrackingUtils;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;

import app.activity.ActionRunnable;
import app.activity.AppFeatures;

import screen.BackDispatcher;

import app.controller.ScreenController;

import planner.ConnectionCoordinator;

import app.planner.actions.ConnectionRequestScreen;

import app.profile.ProfileRepository;
import app.profile.ProfileStorage;

import registration.PushRequestSender;

import app.push.client.CancelCallback;
import app.push.client.PushClient;

import app.push.subscriptions.PushCenterScreen;
import app.push.subscriptions.PushMessageListFragment;
import app.push.subscriptions.PushMessagesScreen;
import app.push.subscriptions.PushNotice;
import app.push.subscriptions.PushSubscribeCallback;
import app.push.subscriptions.PushSubscribeScreen;
import app.push.subscriptions.ScreenCallbacks;

import quickwalk.QuickWalkRequest;

import app.screens.JourneyDetailsFragment;
import app.screens.JourneyDetailsScreen;
import app.screens.MainScreen;
import app.screens.SettingsFragment;
import app.screens.ShortcutEditorFragment;

import app.shortcut.ShortcutIntentBuilder;

import app.wellalin.request.WellaLinRequestFragment;
import app.wellalin.screen.WellaLinScreen;

import scope.ScreenContextHelper;

import app.whatsnew.WhatsNewDialog;

public final class ActionRunner implements Runnable {

    /**
     * Selects the action that {@link #run()} performs.
     */
    public final int kind;
    /**
     * The object handed to the constructor; run casts it to the type that belongs to kind, which
     * always matches because no other code path sets either field.
     */
    public final Object target;

    /**
     * Java picks the overload from the static type of the argument, so a caller passing null must
     * cast it to choose the action; kinds run from 0 to 17 in constructor order.
     */
    public ActionRunner(AlertDialogFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public ActionRunner(final AppContext target) {
        this.kind = 1;
        this.target = target;
    }

    public ActionRunner(final GoogleMapComponent target) {
        this.kind = 2;
        this.target = target;
    }

    public ActionRunner(WellaLinRequestFragment target) {
        this.kind = 3;
        this.target = target;
    }

    public ActionRunner(ScreenController.Callback target) {
        this.kind = 4;
        this.target = target;
    }

    public ActionRunner(PushCenterScreen target) {
        this.kind = 5;
        this.target = target;
    }

    public ActionRunner(PushSubscribeCallback target) {
        this.kind = 6;
        this.target = target;
    }

    public ActionRunner(PushMessageListFragment target) {
        this.kind = 7;
        this.target = target;
    }

    public ActionRunner(PushSubscribeScreen target) {
        this.kind = 8;
        this.target = target;
    }

    public ActionRunner(ConnectionScreenHelper target) {
        this.kind = 9;
        this.target = target;
    }

    public ActionRunner(ConnectionRequestScreen target) {
        this.kind = 10;
        this.target = target;
    }

    public ActionRunner(JourneyDetailsFragment target) {
        this.kind = 11;
        this.target = target;
    }

    public ActionRunner(JourneyDetailsScreen target) {
        this.kind = 12;
        this.target = target;
    }

    public ActionRunner(SettingsFragment target) {
        this.kind = 13;
        this.target = target;
    }

    public ActionRunner(ProgressDialog target) {
        this.kind = 14;
        this.target = target;
    }

    public ActionRunner(HorizontalSwipeLayout target) {
        this.kind = 15;
        this.target = target;
    }

    public ActionRunner(ProductLineView target) {
        this.kind = 16;
        this.target = target;
    }

    public ActionRunner(CurrentPositionResolver target) {
        this.kind = 17;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every kind a constructor can set has a case, so the switch needs no default branch.
        switch (this.kind) {
            case 0:
                AlertDialogFragment fragment =
                        ((AlertDialogFragment) this.target);

                // When the switcher has no view for true, the pending screen is selected so
                // something is shown; in both cases the load-failure toast follows.
                if (fragment.viewSwitcher.getView(true) == null) {
                    fragment.viewSwitcher.setSelection(fragment.viewSwitcher.getPending());
                }
                UiUtils.showToast(fragment.context, R.string.haf_push_load_failed);
                break;
            case 1:
                AppContext appContext = ((AppContext) this.target);

                // A null screen also fails instanceof, so a new MainScreen is shown when the MAIN
                // slot is empty or holds another screen; if one is already there, repeated runs
                // add nothing.
                if (!(appContext.viewSwitcher.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof MainScreen)) {
                    appContext.viewSwitcher.showWithState(new MainScreen(), null, 7);
                }
                break;
            case 2:
                // The map work itself lives in a static method of the component, which receives
                // the stored target.
                GoogleMapComponent.runPendingUpdate(
                        ((GoogleMapComponent) this.target));
                break;
            case 3:
                WellaLinRequestFragment requestFragment = ((WellaLinRequestFragment) this.target);

                // The new screen shares the fragment's stateHolder, so both read the same state;
                // it is pushed with mode 7, the value every push in this class uses.
                WellaLinScreen stationScreen = new WellaLinScreen(requestFragment.stateHolder);
                ((ScreenNavigation) requestFragment.getNavigation())
                        .push(stationScreen, 7);
                break;
            case 4:
                ScreenController.Callback controllerCallback = ((ScreenController.Callback) this.target);

                // Reaches the controller's delegate through the callback's outer reference and
                // asks it to update.
                controllerCallback.outer.delegate.update();
                break;
            case 5:
                PushCenterScreen pushCenterScreen = ((PushCenterScreen) this.target);

                // Refreshing is switched on before loadData is called with true, so the screen
                // reflects the refresh while data loads.
                pushCenterScreen.setRefreshEnabled(true);
                pushCenterScreen.viewModel.loadData(pushCenterScreen.requireContext(), true);
                break;
            case 6:
                PushSubscribeCallback callback = (PushSubscribeCallback) this.target;

                // Order matters: the notice is anchored to the activity's content_frame view while
                // the subscribe screen is still shown, then the screen is popped, and only then is
                // the result delivered.
                callback.screen.leadTimeMinutes.dismiss();
                PushNotice.show(callback.screen.requireActivity().findViewById(de.talnolor.android.R.id.content_frame), callback.screen.progressDialog.text);

                ((ScreenNavigation) callback.screen.getNavigation()).pop();

                // The string held in delayMinutes serves as the result key; when it is null no
                // result is sent, otherwise listeners under that key receive an empty Bundle.
                String keyForUpdateSubscription = callback.screen.delayMinutes;

                if (keyForUpdateSubscription != null) {
                    FragmentResultManager.INSTANCE.deliverResult(keyForUpdateSubscription, new Bundle());
                }
                break;
            case 7:
                PushMessageListFragment listFragment = (PushMessageListFragment) this.target;

                // The list fragment's scope name is passed under the argument key
                // "ScopedViewModels.scopeName", so the pushed message screen gets the same scope
                // the list used.
                String scopeName = ScreenContextHelper.getScopeName(listFragment);
                PushMessagesScreen messageList = new PushMessagesScreen();
                Bundle bundle = new Bundle();
                bundle.putString("ScopedViewModels.scopeName", scopeName);
                messageList.setArguments(bundle);
                ((ScreenNavigation) listFragment.getNavigation())
                        .push(messageList, 7);
                break;
            case 8:
                PushSubscribeScreen pushSubscribeScreen = ((PushSubscribeScreen) this.target);

                TrackedJourney trackedJourney = pushSubscribeScreen.viewModel.getTrackedJourney();

                // Without a tracked journey nothing is sent and nothing is tracked.
                if (trackedJourney != null) {
                    CancelCallback cancelCallback = pushSubscribeScreen.subscriptionHelper;

                    // The earlier helper is cancelled before it is replaced; the new PushClient is
                    // both stored in the field and given to the sender, so a later run can cancel
                    // this request the same way.
                    if (cancelCallback != null) {
                        cancelCallback.cancel();
                    }
                    pushSubscribeScreen.subscriptionHelper = new PushClient(pushSubscribeScreen.getContext());
                    new PushRequestSender(pushSubscribeScreen.getContext(), pushSubscribeScreen.subscriptionHelper)
                            .send(trackedJourney, new ScreenCallbacks(pushSubscribeScreen));

                    // Tracks event type 1 in edit mode and 2 otherwise, together with the current
                    // settings value.
                    TrackingUtils.trackPushEvent(pushSubscribeScreen.viewModel.editMode ? 1 : 2, pushSubscribeScreen.viewModel.settings.getValue());
                }
                break;
            case 9:
                ConnectionScreenHelper connectionScreenHelper = ((ConnectionScreenHelper) this.target);

                final QuickWalkRequest request = connectionScreenHelper.request;

                // With no request, no shortcut editor is opened; otherwise the editor is built
                // around an intent builder made from the request.
                if (request != null) {
                    ShortcutEditorFragment shortcutEditorScreen = new ShortcutEditorFragment(new ShortcutIntentBuilder(request));
                    ((ScreenNavigation) connectionScreenHelper.getNavigation())
                            .push(shortcutEditorScreen, 7);
                }
                break;
            case 10:
                ConnectionRequestScreen connectionRequestScreen = ((ConnectionRequestScreen) this.target);

                ConnectionCoordinator requestActions = connectionRequestScreen.actionsPresenter;

                // The current profile is cleared only when profile support is on, then an all-null
                // request is applied, so the form is reset before going back.
                if (MainConfig.getInstance().isProfileSupportEnabled()) {
                    ProfileRepository profileRepository = ProfileStorage.getRepository();
                    profileRepository.setCurrentProfile(null);
                }
                requestActions.applyRequest(new QuickWalkRequest(null, null, null));

                BackDispatcher returnHandler = connectionRequestScreen.previousScreen;

                // Going back happens only when a previous screen was recorded.
                if (returnHandler != null) {
                    returnHandler.handleBackAction();
                }
                break;
            case 11:
                JourneyDetailsFragment journeyDetailsFragment = ((JourneyDetailsFragment) this.target);

                // Exactly one branch runs: while updating with swipe refresh enabled, the refresh
                // view gets an ActionRunnable posted to it; otherwise the adapter's progress flag
                // mirrors loading.
                if (AppFeatures.INSTANCE.isSwipeRefreshEnabled() && journeyDetailsFragment.journeyState.isUpdating()) {
                    if (journeyDetailsFragment.swipeRefresh != null) {
                        journeyDetailsFragment.swipeRefresh.post(new ActionRunnable(journeyDetailsFragment));
                    }
                } else {
                    if (journeyDetailsFragment.adapter != null) {
                        journeyDetailsFragment.adapter.showProgress = journeyDetailsFragment.loading;
                    }
                }

                if (journeyDetailsFragment.directionView != null) {
                    journeyDetailsFragment.directionView.setMessageAdapter(journeyDetailsFragment.headerInfoAdapter);
                }

                if (journeyDetailsFragment.adapter != null) {
                    // The error message shows only after loading ends with no stops; for example
                    // loading false and getJourneyStops null gives true, while loading true always
                    // gives false.
                    journeyDetailsFragment.adapter.showErrorMessage = !journeyDetailsFragment.loading
                            && journeyDetailsFragment.getJourneyStops() == null;

                    // The quick action object is created once and reused on later runs.
                    if (journeyDetailsFragment.quickActions == null) {
                        journeyDetailsFragment.quickActions = journeyDetailsFragment.new MapQuickAction();
                    }

                    journeyDetailsFragment.adapter.quickactionListener = journeyDetailsFragment.quickActions;
                    journeyDetailsFragment.adapter.mapButtonEnabled = journeyDetailsFragment.isReadyToDisplay();
                }

                if (journeyDetailsFragment.pushView != null) {
                    journeyDetailsFragment.updateSubscribeButton(journeyDetailsFragment.pushView);
                }

                ((JourneyDetailsScreen.JourneyMapCallback) journeyDetailsFragment.callback).owner.updateViews();

                // The adapter is notified last, so one redraw picks up every flag set above.
                if (journeyDetailsFragment.adapter != null)
                    journeyDetailsFragment.adapter.notifyDataSetChanged();
                break;
            case 12:
                JourneyDetailsScreen journeyDetailsScreen =
                        ((JourneyDetailsScreen) this.target);

                // Nothing changes unless the screen is resumed, so a run that arrives while it is
                // paused is dropped rather than delayed.
                if (journeyDetailsScreen.isResumed()) {
                    if (journeyDetailsScreen.directionView != null) {
                        journeyDetailsScreen.directionView.setJourney(
                                journeyDetailsScreen.journey,
                                AppFeatures.INSTANCE.getBoolean("JOURNEY_DETAILS_SHOW_OPERATOR", false)
                        );
                    }

                    ViewUtils.setVisible(journeyDetailsScreen.takeAsMyTrainButton, journeyDetailsScreen.canTakeAsMyTrain());
                    // The offline text needs a complete journey and an offline mode other than 2;
                    // either condition failing hides it.
                    ViewUtils.setVisible(journeyDetailsScreen.offlineText, journeyDetailsScreen.isJourneyComplete()
                            && (MainConfig.getInstance().getOfflineMode() != 2));
                    ViewUtils.setVisible(journeyDetailsScreen.useAsDepartureButton, journeyDetailsScreen.isEmbeddedMapAllowed());
                    // The map entry waits for the loaded journey.
                    journeyDetailsScreen.updateMenuVisibility();
                }
                break;
            case 13:
                SettingsFragment settingsFragment =
                        ((SettingsFragment) this.target);

                // The press is tracked under "whatsnew" before the dialog opens.
                settingsFragment.trackButtonPressed("whatsnew");
                new WhatsNewDialog(settingsFragment.requireActivity()).dialog.show();
                break;
            case 14:
                ProgressDialog progressDialog = ((ProgressDialog) this.target);

                progressDialog.show();
                break;
            case 15:
                HorizontalSwipeLayout horizontalSwipeLayout =
                        ((HorizontalSwipeLayout) this.target);

                // The state is reset first so that applyState works from the reset values.
                horizontalSwipeLayout.resetState();
                horizontalSwipeLayout.applyState();
                break;
            case 16:
                ProductLineView productLineView = ((ProductLineView) this.target);

                // The map screen is removed only while it exists, the activity is neither
                // finishing nor destroyed, and the fragment manager is alive;
                // commitAllowingStateLoss avoids the exception a plain commit throws after the
                // state has been saved.
                if (productLineView.mapScreen != null) {
                    Activity activity = productLineView.getAppCompatActivity();

                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        FragmentManager fragmentManager = productLineView.getAppCompatActivity().getSupportFragmentManager();

                        if (!fragmentManager.isDestroyed()) {
                            fragmentManager
                                    .beginTransaction()
                                    .disallowAddToBackStack()
                                    .remove(productLineView.mapScreen)
                                    .commitAllowingStateLoss();
                        }
                    }
                }
                break;
            case 17:
                CurrentPositionResolver resolver = (CurrentPositionResolver) this.target;
                // Once the resolver is stopped, its result is no longer delivered; otherwise the
                // callback gets null first and the stored result second.
                if (!resolver.stopped) {
                    resolver.callback.deliver(null, resolver.result);
                }
                break;
        }
    }
}
