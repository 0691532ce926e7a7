/*
 * Runs one small UI action on a screen, view or controller; the constructor picks the action. Each
 * constructor pairs a type code with the object it is given, and run() switches on that code,
 * casts the target back and works on its fields. The pairing is fixed in the constructors, so each
 * branch's cast matches the object stored with it. Most branches read or write the target's own
 * fields and views directly instead of going through its methods. The PerlUpdater action reposts a
 * new instance of this class on the updater's handler, so it repeats every 800 ms.
 */
package app.activity;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.connection.details.BaseListAdapter;
import app.controller.ActionController;
import app.favorites.HistoryProvider;
import app.planner.actions.ConnectionRequestScreen;
import app.planner.actions.DismissNoticeListener;
import app.push.subscriptions.PushFlags;
import app.push.subscriptions.PushMessageListFragment;
import app.push.subscriptions.PushSubscribeScreen;
import app.push.subscriptions.ReminderSettingsFragment;
import app.push.viewmodel.ReminderSettingsViewModel;
import app.reminder.Reminder;
import app.reminder.ReminderItem;
import app.screens.InputScreen;
import app.screens.JourneyDetailsFragment;
import app.screens.OptionsFragment;

import screen.BackDispatcher;
import base.ModelScreen;
import screens.WebScreen;

import closing.ClosingScreen;

import de.talnolor.app.AppContext;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.view.LocationView;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.CurrentPositionResolver;
import de.talnolor.utils.PerlUpdater;
import de.talnolor.utils.PushUtils;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;

import flags.FlagsViewModel;

import header.HeaderLocationViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import listeners.ListItemClickListener;

import locationview.SpecialLocationViewModel;

import map.NetworkMapListScreen;

import navigation.NavigationEvent;
import navigation.RouteListener;

import reminder.ReminderFactory;

import scope.ScreenContextHelper;

import app.presenter.Presenter;

// Runs one of several small UI actions, chosen by the constructor used.
public final class ActionRunnable implements Runnable {

    /**
     * Type code set only by the constructors; run() uses it to choose the branch and the cast for
     * target.
     */
    public final int type;
    /**
     * The object the action works on, held as Object and cast back in run(); its real class always
     * matches type.
     */
    public final Object target;

    public ActionRunnable(JourneyDetailsFragment target) {
        type = 12;
        this.target = target;
    }

    public ActionRunnable(RouteListener target) {
        type = 5;
        this.target = target;
    }

    public ActionRunnable(WebScreen target) {
        type = 1;
        this.target = target;
    }

    public ActionRunnable(ConnectionRequestScreen target) {
        type = 11;
        this.target = target;
    }

    public ActionRunnable(ConnectionScreenHelper target) {
        type = 9;
        this.target = target;
    }

    public ActionRunnable(ConnectionScreenHelper.ClockTask target) {
        type = 10;
        this.target = target;
    }

    public ActionRunnable(PushMessageListFragment target) {
        type = 7;
        this.target = target;
    }

    public ActionRunnable(InputScreen target) {
        type = 13;
        this.target = target;
    }

    public ActionRunnable(ClosingScreen target) {
        type = 3;
        this.target = target;
    }

    public ActionRunnable(LocationView target) {
        type = 16;
        this.target = target;
    }

    public ActionRunnable(Presenter target) {
        type = 15;
        this.target = target;
    }

    public ActionRunnable(ConnectionDetailsScreen target) {
        type = 8;
        this.target = target;
    }

    public ActionRunnable(OptionsFragment target) {
        type = 14;
        this.target = target;
    }

    public ActionRunnable(GoogleMapComponent target) {
        type = 2;
        this.target = target;
    }

    public ActionRunnable(PerlUpdater target) {
        type = 18;
        this.target = target;
    }

    public ActionRunnable(NetworkMapListScreen.RefreshTask target) {
        type = 4;
        this.target = target;
    }

    public ActionRunnable(AppContext target) {
        type = 0;
        this.target = target;
    }

    public ActionRunnable(CurrentPositionResolver target) {
        type = 17;
        this.target = target;
    }

    public ActionRunnable(ActionController target) {
        type = 19;
        this.target = target;
    }

    @Override
    public void run() {

        // Codes 0 to 17 and 19 have their own case; code 18, the PerlUpdater action, is handled by
        // the default branch.
        switch (type) {
            case 0:
                AppContext app = (AppContext) target;
                // Uses the app's shared map model unless the current navigation action is tagged
                // as one of the two special maps; then a model built for that map's screen
                // arguments replaces it.
                MapViewModel model = app.mapViewModel;
                if (app.screenNavigation.currentAction != null) {
                    if ("mobilitymap".equals(app.screenNavigation.currentAction.getTag())) {
                        model = MapViewModel.forBundle(app, app, MapScreen.argumentsFor("mobilitymap"));
                    } else if ("livemap".equals(app.screenNavigation.currentAction.getTag())) {
                        model = MapViewModel.forBundle(app, app, MapScreen.argumentsFor("livemap"));
                    }
                }
                // The model bound before is unbound from its screen first, so a screen never keeps
                // a stale map model.
                if (app.modelScreen != null) {
                    app.modelScreen.unbindModel(app.boundMapModel);
                }
                // Only a MAIN screen that is a ModelScreen can take the model; for other screens
                // nothing new is bound.
                BackDispatcher first = app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
                if (first instanceof ModelScreen) {
                    // The screen and model are stored on the app only when bindModel reports
                    // success, so a later run knows what to unbind.
                    if (((ModelScreen) first).bindModel(model)) {
                        app.modelScreen = (ModelScreen) first;
                        app.boundMapModel = model;
                    }
                }
                break;
            case 1:
                WebScreen screen = (WebScreen) target;
                WebView webView = screen.webView;
                // The web view may be null when the screen has no view, so the reload is skipped
                // then.
                if (webView != null) {
                    screen.webView.reload();
                }
                break;
            case 2:
                GoogleMapComponent mapComponent = (GoogleMapComponent) target;

                GoogleMapComponent.applyPendingUpdate(mapComponent);

                break;
            case 3:
                ClosingScreen fragment = (ClosingScreen) target;

                // The finished flag is set before goBack, so it is already true when navigation
                // leaves this screen.
                fragment.setFinished(true);
                ((ScreenNavigation) fragment.getNavigation()).goBack();

                break;
            case 4:
                NetworkMapListScreen.RefreshTask serviceRunnable = (NetworkMapListScreen.RefreshTask) target;
                // Stops the pull-to-refresh spinner of the outer list screen, if its layout
                // exists.
                if (serviceRunnable.outer.swipeRefreshLayout != null) {
                    serviceRunnable.outer.swipeRefreshLayout.setRefreshing(false);
                }
                break;
            case 5:
                ((RouteListener) target).onEvent(NavigationEvent.NAVIGATION_PAUSED);

                break;
            case 6:
                // No constructor selects this type.
                CastChecks.throwIfNotNull(target);
                throw null;
            case 7:
                PushMessageListFragment messageListFragment = (PushMessageListFragment) target;
                // The subscribe screen gets the message list's scope name, so both screens use
                // view models from the same scope.
                PushSubscribeScreen subscribeScreen = PushSubscribeScreen.newInstance(ScreenContextHelper.getScopeName(messageListFragment), null);
                ((ScreenNavigation) messageListFragment.getNavigation()).showScreen(subscribeScreen, 7);
                break;
            case 8:
                ConnectionDetailsScreen detailsScreen = (ConnectionDetailsScreen) target;
                // Three outcomes, checked in order: an expired reminder gives a toast, disabled
                // subscriptions give a dialog, and only otherwise is a reminder created.
                if (detailsScreen.isReminderExpired(detailsScreen.connection)) {
                    UiUtils.showToast(detailsScreen.requireContext(), R.string.haf_navigation_reminder_expiration_message);
                } else if (detailsScreen.isSubscriptionDisabled()) {
                    new AlertDialog.Builder(detailsScreen.requireContext())
                            .setTitle(R.string.haf_pushdialog_set_reminder)
                            .setMessage(R.string.haf_connection_subscription_disabled)
                            .setPositiveButton(de.talnolor.android.R.string.haf_ok,
                                    DismissNoticeListener.INSTANCE)
                            .show();
                } else {
                    // The reminder is saved before its settings screen opens. The screen gets this
                    // screen's scope name in its arguments, and edits the reminder in that scope.
                    Reminder reminder = ReminderFactory.create(detailsScreen.requireContext(), detailsScreen.connection, detailsScreen.requestParams, ReminderFactory.Type.CONNECTION_REMINDER);
                    // The reminder is stored before the settings screen opens, so it already
                    // exists when that screen edits it.
                    detailsScreen.reminderStore.save(reminder, true);
                    // The scoped ReminderSettingsViewModel gets the new reminder wrapped in a
                    // ReminderItem.
                    ScreenContextHelper.forScreen(detailsScreen).get(ReminderSettingsViewModel.class).setAbo(new ReminderItem(reminder), true);
                    final ReminderSettingsFragment settingsFragment = new ReminderSettingsFragment();
                    Bundle args = new Bundle();
                    String scopeName = ScreenContextHelper.getScopeName(detailsScreen);
                    args.putString("ScopedViewModels.scopeName", scopeName);
                    settingsFragment.setArguments(args);
                    ((ScreenNavigation) detailsScreen.getNavigation()).showScreen(settingsFragment, 7);
                }
                break;
            case 9:
                ConnectionScreenHelper helper = (ConnectionScreenHelper) target;
                // With a subscription the screen shows its details and the pause switch; without
                // one it offers the subscribe options instead.
                if (helper.subscription != null) {
                    TextView textView = helper.contentView.findViewById(R.id.text_intervall);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(PushUtils.getAddInfo(helper.getContext(), helper.subscription));
                    FlagsViewModel m2Model = helper.flagsViewModel;
                    List<String> currentSelection = m2Model.selectedFlags.getValue();
                    // A missing selection counts as empty, so then only options with an empty flag
                    // list are listed, since containsAll of an empty list is true.
                    if (currentSelection == null) {
                        currentSelection = new ArrayList<>();
                    }
                    StringBuilder toStringOutput = new StringBuilder();
                    for (PushFlags.Option option : m2Model.getOptions()) {
                        // An option is listed when the selection holds all of its flags, labels
                        // joined by ", ". Example: selection [a, b, c], option X with flags [a, b]
                        // and option Y with flags [d] gives "X".
                        if (currentSelection.containsAll(option.flags)) {
                            if (toStringOutput.length() > 0) {
                                toStringOutput.append(", ");
                            }
                            toStringOutput.append(option.label);
                        }
                    }
                    String toString = toStringOutput.toString();
                    // The flag description is shown only when at least one option matched; with no
                    // match its visibility is left as it was.
                    if (!toString.isEmpty()) {
                        OptionDescriptionView optionDescriptionView = helper.contentView.findViewById(R.id.flag_description);
                        optionDescriptionView.setVisibility(View.VISIBLE);
                        optionDescriptionView.setDescriptionText(toString);
                    }
                    if (helper.subscribeButton != null) {
                        helper.subscribeButton.setVisibility(View.GONE);
                    }
                    if (helper.reminderButton != null) {
                        helper.reminderButton.setVisibility(View.GONE);
                    }
                    helper.pauseSwitch.setVisibility(View.VISIBLE);
                    // The switch shows the subscription's current paused state.
                    helper.pauseSwitch.setChecked(helper.subscription.isPaused());
                    if (helper.subscribeOptionsButton != null) {
                        helper.subscribeOptionsButton.setVisibility(View.GONE);
                    }
                    // An existing subscription makes the screen not subscribable.
                    helper.subscribable.setValue(false);
                } else {
                    helper.pauseSwitch.setVisibility(View.GONE);
                    // The options button and the subscribable value both follow canSubscribe().
                    ViewUtils.setVisible(helper.subscribeOptionsButton, helper.canSubscribe());
                    helper.subscribable.setValue(helper.canSubscribe());
                }
                break;
            case 10:
                ConnectionScreenHelper.ClockTask timerTask = (ConnectionScreenHelper.ClockTask) target;
                // Sets the clock view to the current time from Calendar.getInstance(), if the view
                // exists.
                if (timerTask.screen.timeView != null) {
                    Calendar currentTime = Calendar.getInstance();
                    timerTask.screen.timeView.setCurrentTime(currentTime);
                }
                break;
            case 11:
                ConnectionRequestScreen connectionRequestScreen = (ConnectionRequestScreen) target;
                connectionRequestScreen.actionsPresenter.refresh();
                break;
            case 12:
                JourneyDetailsFragment journeyDetailsFragment = (JourneyDetailsFragment) target;
                // The refresh spinner mirrors the fragment's loading flag, on or off.
                journeyDetailsFragment.swipeRefresh.setRefreshing(journeyDetailsFragment.loading);
                break;
            case 13:
                InputScreen inputScreen = (InputScreen) target;
                // The input gets focus before the keyboard is shown, so the keyboard types into
                // it.
                inputScreen.inputView.requestFocus();
                AppUtils.showKeyboard(inputScreen.inputView.getContext(), inputScreen.inputView);
                break;
            case 14:
                ((OptionsFragment) target).commitOptions();
                break;
            case 15:
                Presenter presenter = (Presenter) target;
                // The entry is deleted from the store by its key, the listener then gets the
                // deleted item, and only then is the presenter closed.
                TakeMeThereStore.getInstance().deleteItem(presenter.entry.key);
                presenter.listener.onItemDeleted(presenter.entry.item);
                presenter.close();
                break;
            case 16:
                LocationView locationView = (LocationView) target;
                Drawable icon = locationView.viewModel.getIcon();
                // The icon is set only when both view and icon exist; visibility follows icon
                // presence alone, so a null icon hides the view.
                if (locationView.iconView != null && icon != null) {
                    locationView.iconView.setImageDrawable(icon);
                }
                ViewUtils.setVisible(locationView.iconView, icon != null);
                CharSequence name = locationView.viewModel.getName();
                ViewUtils.setTextAndVisibility(locationView.nameView, name);
                int maxDisplayRowsName = locationView.viewModel.getMaxNameLines();
                locationView.nameView.setMaxLines(maxDisplayRowsName);
                Typeface nameTypeface = locationView.viewModel.getNameTypeface();
                locationView.nameView.setTypeface(nameTypeface);
                CharSequence type = locationView.viewModel.getDescription();
                ViewUtils.setTextAndVisibility(locationView.descriptionView, type);
                // The description is always limited to one line, while the name's line limit comes
                // from the view model.
                locationView.descriptionView.setMaxLines(1);
                // The products view gets the location only when the view model shows products;
                // otherwise it gets null and is hidden.
                Location productLocation = locationView.viewModel.showsProducts() ? locationView.viewModel.location : null;
                if (locationView.productsView != null) {
                    locationView.productsView.setLocation(productLocation);
                }
                ViewUtils.setVisible(locationView.productsView, locationView.productsView != null && productLocation != null);

                // Called after the icon, name, description and products views are set, so it sees
                // their new visibility.
                locationView.updateContainers();

                // When favorites are enabled, the header star shows whether HistoryProvider
                // reports the location as a favorite.
                if (locationView.viewModel.isFavoriteEnabled()) {
                    locationView.setFavoriteVisible(true);
                    boolean isFavorite = HistoryProvider.updateMainMastFavorite(locationView.viewModel.location);
                    locationView.headerView.setFavorite(isFavorite);
                } else {
                    locationView.setFavoriteVisible(false);
                }

                // The info flag is stored on the view as well as used for the info view's
                // visibility.
                locationView.infoVisible = locationView.viewModel.showsInfo();

                ViewUtils.setVisible(locationView.infoView, locationView.infoVisible);

                boolean hasExtra = locationView.viewModel.hasExtra();

                ViewUtils.setVisible(locationView.extraView, hasExtra);

                int extraBackground = locationView.viewModel.getExtraBackground();
                if (locationView.extraView != null) {
                    locationView.extraView.setBackgroundResource(extraBackground);
                }

                boolean isSpecial = locationView.viewModel instanceof SpecialLocationViewModel;

                ViewUtils.setVisible(locationView.specialView, isSpecial);

                View.OnClickListener headerClickListener = locationView.viewModel.getFavoriteClickListener(locationView.headerView);
                locationView.headerView.favoriteButton.setOnClickListener(headerClickListener);

                locationView.setFocusable(locationView.viewModel.isFocusable());
                locationView.setClickable(locationView.viewModel.isClickable());

                locationView.infoTextsAdapter = locationView.viewModel.getInfoTextsAdapter();
                // Each of the three lists, info texts, platforms and messages, is shown only when
                // its adapter is non-null and has at least one item; otherwise it is hidden.
                if (locationView.infoTextsAdapter != null && locationView.infoTextsAdapter.getItemCount() != 0) {
                    locationView.infoTextsView.setAdapter(locationView.infoTextsAdapter);
                    locationView.infoTextsView.setOnItemClickListener(new ListItemClickListener(locationView.getContext()));
                    ViewUtils.setVisible(locationView.infoTextsView, true);
                } else {
                    ViewUtils.setVisible(locationView.infoTextsView, false);
                }

                BaseListAdapter platformAdapter = locationView.viewModel.getPlatformsAdapter();
                if (platformAdapter != null && platformAdapter.getItemCount() != 0) {
                    locationView.platformsView.setAdapter(platformAdapter);
                    locationView.platformsView.setOnItemClickListener(new ListItemClickListener(locationView.getContext()));
                    ViewUtils.setVisible(locationView.platformsView, true);
                } else {
                    ViewUtils.setVisible(locationView.platformsView, false);
                }

                BaseListAdapter message = locationView.viewModel.getMessagesAdapter();
                if (message != null && message.getItemCount() != 0) {
                    locationView.messagesView.setAdapter(message);
                    locationView.messagesView.setOnItemClickListener(new ListItemClickListener(locationView.getContext()));
                    ViewUtils.setVisible(locationView.messagesView, true);
                } else {
                    ViewUtils.setVisible(locationView.messagesView, false);
                }
                // The header is focusable only for a HeaderLocationViewModel.
                locationView.headerView.setFocusable(locationView.viewModel instanceof HeaderLocationViewModel);
                // Layout is requested after all views are updated, and onViewUpdated runs last.
                locationView.requestLayout();

                locationView.onViewUpdated();
                break;
            case 17:
                CurrentPositionResolver currentPositionResolver = (CurrentPositionResolver) target;
                // Shows a dialog only when the location service is unavailable; OK has no listener
                // and just closes it.
                if (!currentPositionResolver.locationServiceAvailable) {
                    new AlertDialog.Builder(currentPositionResolver.context)
                            .setTitle(R.string.haf_error_current_position_noservice_title)
                            .setMessage(R.string.haf_error_current_position_noservice)
                            .setPositiveButton(R.string.haf_ok, null)
                            .show();
                }
                break;
            case 19:
                ((ActionController) target).run();
                break;
            default:
                // Type 18: updates, then posts a new action for the same updater on its handler
                // after 800 ms, so updates repeat until the handler drops it.
                PerlUpdater updater = (PerlUpdater) target;
                updater.update();
                updater.handler.postDelayed(new ActionRunnable(updater), 800);
                break;
        }
    }
}
