/*
 * A single View.OnClickListener serves about twenty screens and views. Each constructor stores its
 * owner in target and fixes an integer code in type. onClick switches on that code, casts target
 * back to the matching class and calls into that object's fields or methods. The actions include
 * opening editors, navigating, validating a login, showing dialogs and forwarding to listeners the
 * owner holds. The two final fields are the only state, and they are set together, so a code
 * always matches the class of the object stored with it.
 */
package app.emergencycontact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import app.push.subscriptions.AboBoardingScreen;
import app.push.subscriptions.PushMessageListFragment;
import app.push.subscriptions.PushSubscribeScreen;
import app.push.subscriptions.PushSubscriptionFragment;
import app.push.subscriptions.ReminderSettingsFragment;
import app.push.subscriptions.ScopeSubscriptionsScreen;
import app.screens.PermissionScreen;
import app.beltetro.DialogClickListener;

import auth.AuthenticationTask;

import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.rss.RssItem;
import de.talnolor.events.EventFilterBar;
import de.talnolor.home.view.HomeModuleRssView;
import de.talnolor.home.view.RssItemAdapter;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.view.MapMaterialBottomSheet;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TalnolorTextUtils;

import filter.FilterView;

import history.HistoryScreen;

import home.RssClickHandler;

import info.InfoPagerScreen;
import info.InfoScreen;
import info.ReminderSelectionHandler;

import app.information.InformationFragmentCallback;

import login.LoginDialog;

import app.map.markers.MapMarkerHelper;

import app.planner.RouteRequestBuilder;

import products.ProductAdapter;
import products.ProductViewItem;

import rss.RssItemScreen;

import takemethere.TakeMeThereEditScreen;
import takemethere.TakeMeThereOverviewScreen;

import tasks.TaskRunnable;

/**
 * This class is used to avoid similar classes for onClick events. type picks the action to run and is
 * set by the constructor that was used.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Action code from 0 to 19, one per constructor and one per case in onClick. It is final, so
     * an instance keeps the action it was built with.
     */
    public final int type;
    /**
     * The object whose click this is. onClick casts it without checking, so it relies on the
     * constructor having paired it with the right code.
     */
    public final Object target;

    public ActionClickListener(EmergencyContactsScreen target) {
        type = 0;
        this.target = target;
    }

    public ActionClickListener(EventFilterBar target) {
        type = 1;
        this.target = target;
    }

    public ActionClickListener(RssItemAdapter.ViewHolder target) {
        type = 2;
        this.target = target;
    }

    public ActionClickListener(MapViewModel target) {
        type = 3;
        this.target = target;
    }

    public ActionClickListener(MapMaterialBottomSheet target) {
        type = 4;
        this.target = target;
    }

    public ActionClickListener(InfoPagerScreen target) {
        type = 5;
        this.target = target;
    }

    public ActionClickListener(InfoScreen target) {
        type = 6;
        this.target = target;
    }

    public ActionClickListener(HistoryScreen target) {
        type = 7;
        this.target = target;
    }

    public ActionClickListener(FilterView target) {
        type = 8;
        this.target = target;
    }

    public ActionClickListener(LoginDialog target) {
        type = 9;
        this.target = target;
    }

    public ActionClickListener(ProductAdapter.ViewHolder target) {
        type = 10;
        this.target = target;
    }

    public ActionClickListener(AboBoardingScreen target) {
        type = 11;
        this.target = target;
    }

    public ActionClickListener(PushSubscriptionFragment target) {
        type = 12;
        this.target = target;
    }

    public ActionClickListener(PushMessageListFragment target) {
        type = 13;
        this.target = target;
    }

    public ActionClickListener(PushSubscribeScreen target) {
        type = 14;
        this.target = target;
    }

    public ActionClickListener(ReminderSettingsFragment target) {
        type = 15;
        this.target = target;
    }

    public ActionClickListener(PermissionScreen target) {
        type = 16;
        this.target = target;
    }

    public ActionClickListener(TakeMeThereOverviewScreen target){
        type = 17;
        this.target = target;
    }

    public ActionClickListener(TakeMeThereEditScreen target) {
        type = 18;
        this.target = target;
    }

    public ActionClickListener(ViewSwitcher target) {
        type = 19;
        this.target = target;
    }

    /**
     * The clicked view v is only used by case 4. All other cases work purely from target.
     */
    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                ((EmergencyContactsScreen) target).contactEditor.open(null);
                break;
            case 1:
                EventFilterBar bar = (EventFilterBar) target;
                if (bar.listener != null) {
                    bar.listener.onFilterClicked();
                }
                break;
            case 2:
                RssItemAdapter.ViewHolder adapter = (RssItemAdapter.ViewHolder) target;
                // The click listener is read from the outer adapter, and nothing happens while
                // none is set. It is then cast to RssClickHandler, with its moduleView and
                // navigation cast to concrete classes, so any other listener implementation would
                // fail with a ClassCastException.
                RssItemAdapter.OnItemClickListener itemClickListener = adapter.outer.clickListener;
                if (itemClickListener != null) {
                    RssItem rssItem = adapter.item;
                    RssClickHandler clickHandler = (RssClickHandler) itemClickListener;
                    HomeModuleRssView rssView = (HomeModuleRssView) clickHandler.moduleView;
                    ViewSwitcher switcher = (ViewSwitcher) clickHandler.navigation;
                    // Runs before either branch, so the module registers the click whether the
                    // link opens externally or the item screen is shown.
                    rssView.onModuleClicked();
                    // The link opens directly only when the config flag is true (default false)
                    // and the link is non-empty. For example, with the flag true but an empty
                    // link, the code falls through to pushing an RssItemScreen built from the
                    // view's feedId and the item.
                    if (MainConfig.instance.getBoolean("HOME_MODULE_RSS_OPEN_LINKS_DIRECTLY", false)
                            && !TextUtils.isEmpty(rssItem.getLink())) {
                        AppUtils.viewUrl(rssView.getContext(), rssItem.getLink());
                    } else {
                        String feedId = rssView.feedId;
                        switcher.navigateTo(RssItemScreen.Companion.newInstance(feedId, rssItem), 7);
                    }
                }
                break;
            case 3:
                MapViewModel mapViewModel = (MapViewModel) target;
                // Hands the view model's current marker request to the helper. No null check is
                // done here.
                MapMarkerHelper.trigger(mapViewModel.markerRequest);
                break;
            case 4:
                MapMaterialBottomSheet bottomSheet = (MapMaterialBottomSheet) target;
                // The close action is delegated to whatever listener the sheet holds, passing the
                // clicked view along. With no listener the click does nothing.
                if (bottomSheet.closeClickListener != null) {
                    bottomSheet.closeClickListener.onClick(v);
                }
                break;

            case 5:
                InfoPagerScreen infoLayout = (InfoPagerScreen) target;
                // Runs the action of the page at the pager's current index, so pages must have an
                // entry for every index the pager can show. The TaskRunnable wraps the screen
                // itself.
                infoLayout.pages.get(infoLayout.pager.getCurrentItem()).runAction(new TaskRunnable(infoLayout));
                break;
            case 6:
                InfoScreen infoScreen = (InfoScreen) target;
                // The refresh button only asks the view model to reload.
                infoScreen.viewModel.refresh();
                break;
            case 7:
                HistoryScreen historyScreen = (HistoryScreen) target;
                // Turns the history screen's edit mode off.
                historyScreen.viewModel.setEditMode(false);
                break;
            case 8:
                FilterView filterView = (FilterView) target;
                if (filterView.listener != null) {
                    // Forwards to the filter view's listener only if one is registered.
                    filterView.listener.onActionClicked();
                }
                break;
            case 9:
                LoginDialog loginDialog = (LoginDialog) target;
                String username = TalnolorTextUtils.nullToEmpty(loginDialog.usernameInput.getText()).toString();
                String password = TalnolorTextUtils.nullToEmpty(loginDialog.passwordInput.getText()).toString();
                boolean isValid = true;

                // The keyboard is hidden before validation, so it also closes when validation then
                // fails.
                View view = loginDialog.requireActivity().getCurrentFocus();
                if (view != null) {
                    AppUtils.hideKeyboard(loginDialog.requireContext(), view);
                }

                // The username is checked first and the password only if the username is present.
                // At most one error appears per click: with both fields empty, only the username
                // error is set. A missing layout suppresses the message but still blocks the
                // login.
                if (TextUtils.isEmpty(username)) {
                    if (loginDialog.usernameLayout != null) {
                        loginDialog.usernameLayout.setError(loginDialog.getString(R.string.haf_error_username_empty));
                    }
                    isValid = false;
                } else if (TextUtils.isEmpty(password)) {
                    if (loginDialog.passwordLayout != null) {
                        loginDialog.passwordLayout.setError(loginDialog.getString(R.string.haf_error_password_empty));
                    }
                    isValid = false;
                }

                if (isValid) {
                    // The progress dialog is created on the first valid attempt and kept on the
                    // LoginDialog. Later attempts re-show that same instance.
                    if (loginDialog.progressDialog == null) {
                        loginDialog.progressDialog = ProgressDialog.show(loginDialog.getContext(), "",
                                loginDialog.getString(R.string.haf_process_authenticate), true);
                    } else {
                        loginDialog.progressDialog.show();
                    }

                    // Authentication runs on a new thread started for every valid click, so
                    // onClick returns at once. AuthenticationTask receives the dialog to report
                    // back to.
                    new Thread(new AuthenticationTask(loginDialog, username, password)).start();
                }

                break;

            case 10:
                ProductAdapter.ViewHolder viewHolder = (ProductAdapter.ViewHolder) target;
                // Only ProductViewItem rows react. Any other item type in the holder is ignored,
                // as is an item without a listener.
                if (viewHolder.getItem() instanceof ProductViewItem) {
                    ProductViewItem productItem = (ProductViewItem) viewHolder.getItem();
                    ProductViewItem.Listener productListener = productItem.listener;
                    if (productListener != null) {
                        productListener.onProductClicked(productItem.product);
                    }
                }
                break;
            case 11:
                AboBoardingScreen screen = (AboBoardingScreen) target;
                // Starts the subscription using the hosting activity and the screen's own
                // navigation.
                screen.subscribeAbo(screen.requireActivity(), screen.getNavigation());
                break;
            case 12:
                PushSubscriptionFragment subscriptionFragment = (PushSubscriptionFragment) target;
                String scope = subscriptionFragment.scope;
                ScopeSubscriptionsScreen subscriptionsScreen = new ScopeSubscriptionsScreen();
                Bundle arguments = new Bundle();
                // The new screen gets the scope only through this argument key, so the key must
                // match what ScopeSubscriptionsScreen reads.
                arguments.putString("ScopedViewModels.scopeName", scope);
                subscriptionsScreen.setArguments(arguments);
                ((ScreenNavigation) subscriptionFragment.getNavigation()).navigateTo(subscriptionsScreen, 7);
                break;
            case 13:
                PushMessageListFragment messageListFragment = (PushMessageListFragment) target;
                // Reloads the message list. The callback wraps the fragment so the loader can
                // deliver results to it.
                messageListFragment.messageLoader.load(messageListFragment.requireContext(), new InformationFragmentCallback(messageListFragment));
                break;
            case 14:
                PushSubscribeScreen subscribeScreen = (PushSubscribeScreen) target;
                AlertDialog.Builder builder = new AlertDialog.Builder(subscribeScreen.requireContext());
                builder.setTitle(subscribeScreen.getResources().getString(R.string.haf_push_delay_time));
                // delayTexts are added in their list order, and ArrayAdapter keeps that order. A
                // tapped position in DialogClickListener therefore indexes delayTexts directly.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter(subscribeScreen.requireContext(), android.R.layout.simple_list_item_1);
                arrayAdapter.addAll(subscribeScreen.delayTexts);

                builder.setAdapter(arrayAdapter, new DialogClickListener(subscribeScreen));
                builder.show();
                break;
            case 15:
                ReminderSettingsFragment settings = (ReminderSettingsFragment) target;
                // Shows the reminder picker fed by the leave-minutes array, with the leave title.
                // The chosen entry goes to ReminderSelectionHandler bound to this fragment.
                settings.showReminderDialog(R.array.haf_push_reminder_time_leave_minutes,
                        R.string.haf_push_reminder_leave,
                        new ReminderSelectionHandler(settings));
                break;
            case 16:
                PermissionScreen permissionScreen = (PermissionScreen) target;
                // Opens the system settings page for this app's permissions, using the screen's
                // context.
                AppUtils.openSystemPermissionSettingsForApp(permissionScreen.getContext());
                break;
            case 17:
                TakeMeThereOverviewScreen overviewScreen = (TakeMeThereOverviewScreen) target;
                // Both take-me-there cases delegate to the screen's controller: the overview
                // starts creating an entry, and the edit screen confirms.
                overviewScreen.controller.startCreate();
                break;
            case 18:
                TakeMeThereEditScreen editScreen = (TakeMeThereEditScreen) target;
                editScreen.controller.confirm();
                break;
            case 19:
                ViewSwitcher viewSwitcher = (ViewSwitcher) target;
                // Opens a fresh route request through the switcher. The false argument is passed
                // as is.
                new RouteRequestBuilder.Builder().open(viewSwitcher, false);
                break;
            // No constructor produces another code, so this branch is never taken.
            default:
        }
    }
}
