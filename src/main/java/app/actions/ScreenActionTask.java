/*
 * Bundles fourteen unrelated screen and view actions into one Runnable. Each constructor fixes an
 * action code and stores its argument, and run casts the target back by that code. Codes are
 * assigned out of declaration order, so the constructor called, not its position in the class,
 * decides the branch. The branches refresh map and list screens, style a line status row, reload a
 * WellaLin request, subscribe to push, compute button states for connection details, set menu
 * visibility and attach an observer. Several branches hand their follow-up view work to
 * AppUtils.runOnUiThread instead of touching the views directly.
 */
package app.actions;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.TrackedJourney;
import de.talnolor.haconmap.component.HaconMapComponent;
import nearby.LocationScreen;
import de.talnolor.location.info.LineStatusLineView;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.PushUtils;
import de.talnolor.utils.UiUtils;

import pushsubscription.PushSubscriber;

import app.push.client.PushClient;

import model.IndividualSection;
import model.LabelStyle;
import model.LineStatus;

import dialogs.CancelListener;

import java.util.Objects;

import app.activity.AppFeatures;

import push.PushLoadingCallback;
import push.PushSubscriptionScreen;
import push.SubscribeResultCallback;

import app.overview.OverviewScreen;

import registry.PushRegistry;

import progress.LoadingStateTask;
import maplist.MapListScreen;

import screens.AppInfoScreen;
import app.screens.SettingsFragment;

import app.wellalin.request.WellaLinRequestFragment;

import navigation.NavigationEvent;
import navigation.NavigationEventDispatcher;
import navigation.RouteListener;

import routing.MissingDataInfo;

import stopsearch.RequestParams;

import storage.ConnectionStorage;

import details.ButtonStateTask;

import menu.MenuAction;

import session.ActiveSession;

import presentation.LiveDataBridge;
import app.presenter.Presenter;

import observers.ChangeObserver;

/**
 * Runnable shared by several screens and views; {@code action} selects the work done for the target object.
 */
public final class ScreenActionTask implements Runnable {
    /**
     * Object the selected action works on, cast in run to the type that matches action.
     */
    public final Object target;
    /**
     * Action code from 0 to 13. Code 13, from the LiveDataBridge constructor, is served by the
     * default branch.
     */
    public final int action;

    public ScreenActionTask(HaconMapComponent haconMapComponent) {
        this.action = 0;
        this.target = haconMapComponent;
    }

    public ScreenActionTask(LocationScreen locationScreen) {
        this.action = 1;
        this.target = locationScreen;
    }

    public ScreenActionTask(LineStatusLineView lineStatusLineView) {
        this.action = 2;
        this.target = lineStatusLineView;
    }

    /**
     * Code 9 is set here even though this constructor is declared fourth. The branch taken depends
     * on the code, never on declaration order.
     */
    public ScreenActionTask(ConnectionDetailsScreen.OptionsLoader optionsLoader) {
        this.action = 9;
        this.target = optionsLoader;
    }

    public ScreenActionTask(PushLoadingCallback pushLoadingCallback) {
        this.action = 7;
        this.target = pushLoadingCallback;
    }

    public ScreenActionTask(PushSubscriptionScreen.SubscribeClickListener subscribeClickListener) {
        this.action = 8;
        this.target = subscribeClickListener;
    }

    public ScreenActionTask(OverviewScreen overviewScreen) {
        this.action = 10;
        this.target = overviewScreen;
    }

    public ScreenActionTask(MapListScreen.LoadListener loadListener) {
        this.action = 4;
        this.target = loadListener;
    }

    public ScreenActionTask(SettingsFragment settingsFragment) {
        this.action = 11;
        this.target = settingsFragment;
    }

    public ScreenActionTask(WellaLinRequestFragment wellaLinRequestFragment) {
        this.action = 3;
        this.target = wellaLinRequestFragment;
    }

    public ScreenActionTask(MissingDataInfo missingDataInfo) {
        this.action = 5;
        this.target = missingDataInfo;
    }

    public ScreenActionTask(NavigationEventDispatcher navigationEventDispatcher) {
        this.action = 6;
        this.target = navigationEventDispatcher;
    }

    public ScreenActionTask(Presenter presenter) {
        this.action = 12;
        this.target = presenter;
    }

    public ScreenActionTask(LiveDataBridge liveDataBridge) {
        this.action = 13;
        this.target = liveDataBridge;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int visibility;
        // condition starts false and is reused by several branches. Branches 9 and 10 only ever
        // set it to true, so they rely on this starting value.
        boolean condition = false;
        switch (this.action) {
            case 0:
                HaconMapComponent.updateMapView((HaconMapComponent) this.target);
                return;
            case 1:
                ((LocationScreen) this.target).viewModel.progressVisible.setValue(Boolean.FALSE);
                return;
            case 2:
                LineStatusLineView lineStatusLineView = (LineStatusLineView) this.target;
                // The provider is built from the view's context and product, and supplies the icon
                // drawable below.
                ProductResourceProvider productResourceProvider = new ProductResourceProvider(lineStatusLineView.getContext(), lineStatusLineView.product);
                // The drawable is only loaded into a visible icon. A hidden icon is made INVISIBLE,
                // not GONE, so it keeps its space.
                if (!lineStatusLineView.iconHidden) {
                    ImageView imageView = lineStatusLineView.icon;
                    if (imageView != null) {
                        imageView.setImageDrawable(productResourceProvider.getDrawable());
                    }
                }
                // Visibility is set on every run, whether or not a drawable was loaded, as long as
                // the icon exists.
                ImageView iconView = lineStatusLineView.icon;
                if (iconView != null) {
                    if (lineStatusLineView.iconHidden) {
                        visibility = View.INVISIBLE;
                    } else {
                        visibility = View.VISIBLE;
                    }
                    iconView.setVisibility(visibility);
                }
                ProductSignetView productSignetView = lineStatusLineView.productSignet;
                if (productSignetView != null) {
                    // The signet view is updated from the same product as the icon.
                    productSignetView.setProductAndVisibility(lineStatusLineView.product);
                }
                if (lineStatusLineView.percentageView != null) {
                    LineStatus lineStatus = lineStatusLineView.product.lineStatus;
                    // The percentage badge is shown only when the status has a percentage style
                    // and a non-empty percentage text. Otherwise it is set to GONE and gives up
                    // its space.
                    if (lineStatus == null || lineStatus.getPercentageStyle() == null || lineStatusLineView.product.lineStatus.getPercentageText() == null || lineStatusLineView.product.lineStatus.getPercentageText().isEmpty()) {
                        condition = false;
                    } else {
                        condition = true;
                    }
                    if (condition) {
                        TextView textView = lineStatusLineView.percentageView;
                        // The unknown string is the fallback text if the status or its percentage
                        // text is null.
                        String percentageText = lineStatusLineView.getContext().getString(R.string.haf_location_line_percentage_unknown);
                        LineStatus percentageStatus = lineStatusLineView.product.lineStatus;
                        if (!(percentageStatus == null || percentageStatus.getPercentageText() == null)) {
                            percentageText = lineStatusLineView.product.lineStatus.getPercentageText();
                        }
                        textView.setText(percentageText);
                        lineStatusLineView.percentageView.setVisibility(View.VISIBLE);
                        Drawable background = lineStatusLineView.percentageView.getBackground();
                        int color = ContextCompat.getColor(lineStatusLineView.getContext(), R.color.haf_line_status_percentage_unknown);
                        LineStatus backgroundStatus = lineStatusLineView.product.lineStatus;
                        // The style's background color is used when present, otherwise the unknown
                        // color. SRC_ATOP tints only the pixels the background already draws, so
                        // its shape is kept.
                        background.setColorFilter(backgroundStatus != null && backgroundStatus.getPercentageStyle() != null ? lineStatusLineView.product.lineStatus.getPercentageStyle().getBackgroundColor() : color, PorterDuff.Mode.SRC_ATOP);
                        TextView percentageTextView = lineStatusLineView.percentageView;
                        int textColor = ContextCompat.getColor(lineStatusLineView.getContext(), R.color.haf_line_status_percentage_unknown);
                        LineStatus textColorStatus = lineStatusLineView.product.lineStatus;
                        // The text color follows the same rule: the style's text color when
                        // present, otherwise the unknown color.
                        percentageTextView.setTextColor(textColorStatus != null && textColorStatus.getPercentageStyle() != null ? lineStatusLineView.product.lineStatus.getPercentageStyle().getTextColor() : textColor);
                    } else {
                        lineStatusLineView.percentageView.setVisibility(View.GONE);
                    }
                }
                if (lineStatusLineView.statusView != null) {
                    LineStatus statusLineStatus = lineStatusLineView.product.lineStatus;
                    // A status needs a style and a non-empty text. Otherwise the view becomes
                    // INVISIBLE and keeps its space, unlike the percentage view.
                    if (statusLineStatus == null || statusLineStatus.getStatusStyle() == null || statusLineStatus.getStatusText() == null || statusLineStatus.getStatusText().isEmpty()) {
                        condition = false;
                    } else {
                        condition = true;
                    }
                    if (condition) {
                        LabelStyle statusStyle = lineStatusLineView.product.lineStatus.getStatusStyle();
                        // The colors are applied only if the status style is present. The text and
                        // VISIBLE are set either way.
                        if (statusStyle != null) {
                            lineStatusLineView.statusView.getBackground().setColorFilter(statusStyle.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
                            lineStatusLineView.statusView.setTextColor(statusStyle.getTextColor());
                        }
                        lineStatusLineView.statusView.setText(statusLineStatus.getStatusText());
                        lineStatusLineView.statusView.setVisibility(View.VISIBLE);
                    } else {
                        lineStatusLineView.statusView.setVisibility(View.INVISIBLE);
                    }
                }
                return;
            case 3:
                WellaLinRequestFragment wellaLinRequestFragment = (WellaLinRequestFragment) this.target;
                Objects.requireNonNull(wellaLinRequestFragment);
                // The request parameters are replaced with new RequestParams(null, null, true)
                // before updateUi and loadData, so both work from the reset parameters.
                wellaLinRequestFragment.requestModel.setParams(new RequestParams(null, null, true));
                wellaLinRequestFragment.updateUi();
                wellaLinRequestFragment.loadData();
                return;
            case 4:
                MapListScreen.LoadListener loadListener = (MapListScreen.LoadListener) this.target;
                String message = loadListener.screen.requireContext().getString(de.talnolor.android.map.R.string.haf_map_list_load_fail);
                Toast toast = loadListener.screen.toast;
                // The previous toast is cancelled so failures do not queue. The new one is stored
                // so the next failure can cancel it.
                if (toast != null) {
                    toast.cancel();
                }
                MapListScreen mapListScreen = loadListener.screen;
                mapListScreen.toast = Toast.makeText(mapListScreen.requireContext(), message, Toast.LENGTH_SHORT);
                loadListener.screen.toast.show();
                Objects.requireNonNull(mapListScreen);
                // Clearing the loading flag is posted to the UI thread after the toast has been
                // shown.
                AppUtils.runOnUiThread(new LoadingStateTask(mapListScreen, false));
                return;
            case 5:
                PushUtils.showMissingDataMessage(((MissingDataInfo) this.target).context, true);
                return;
            case 6:
                // Every registered listener is told that navigation resumed, in the order the
                // listeners collection iterates.
                for (RouteListener routeListener : ((NavigationEventDispatcher) this.target).listeners) {
                    routeListener.onNavigationEvent(NavigationEvent.NAVIGATION_RESUMED);
                }
                return;
            case 7:
                PushLoadingCallback pushLoadingCallback = (PushLoadingCallback) this.target;
                pushLoadingCallback.screen.loadingDialog.show();
                // The dialog is shown first and only then given the loading layout as its content.
                pushLoadingCallback.screen.loadingDialog.setContentView(de.talnolor.android.R.layout.haf_load_view);
                return;
            case 8:
                PushSubscriptionScreen.SubscribeClickListener subscribeClickListener = (PushSubscriptionScreen.SubscribeClickListener) this.target;
                TrackedJourney trackedJourney = subscribeClickListener.screen.journeyStore.getTrackedJourney();
                // Without a tracked journey nothing happens. Otherwise a subscriber, a client and
                // a progress dialog are created. The dialog's cancel listener gets the subscriber
                // with code 1, and the result callback gets the dialog. This branch itself never
                // shows the dialog.
                if (trackedJourney != null) {
                    try {
                        Context context = subscribeClickListener.screen.requireContext();
                        PushSubscriber pushSubscriber = new PushSubscriber(context);
                        PushClient pushClient = new PushClient(subscribeClickListener.screen.requireContext(), pushSubscriber);
                        ProgressDialog progressDialog = new ProgressDialog(subscribeClickListener.screen.getContext());
                        progressDialog.setOnCancelListener(new CancelListener(pushSubscriber, 1));
                        pushClient.subscribe(trackedJourney, new SubscribeResultCallback(subscribeClickListener, progressDialog));
                        return;
                    } catch (Exception unused) {
                        UiUtils.showToast(subscribeClickListener.screen.requireContext(), R.string.haf_error_push);
                        return;
                    }
                } else {
                    return;
                }
            case 9:
                ConnectionDetailsScreen.OptionsLoader optionsLoader = (ConnectionDetailsScreen.OptionsLoader) this.target;
                Objects.requireNonNull(optionsLoader);
                // Push is offered when feature 1 is enabled, the registry supports the connection
                // and the screen is not in offline mode.
                boolean pushAvailable = AppFeatures.instance.isFeatureEnabled(1) && PushRegistry.getInstance().supports(optionsLoader.screen.connection) && !optionsLoader.screen.options.offlineMode;
                // Storing is offered when storage is enabled, the connection is not already
                // stored, and it is not a single individual section. Example: a connection made of
                // one IndividualSection gives false, while a connection with two sections of any
                // kind gives true.
                if (AppFeatures.instance.isStorageEnabled() && !ConnectionStorage.getInstance(optionsLoader.screen.requireContext()).isStored(optionsLoader.screen.connection) && (optionsLoader.screen.connection.getSectionCount() != 1 || !(optionsLoader.screen.connection.getSection(0) instanceof IndividualSection))) {
                    condition = true;
                }
                ConnectionDetailsScreen connectionDetailsScreen = optionsLoader.screen;
                ButtonStateTask buttonStateTask = new ButtonStateTask(optionsLoader, pushAvailable, condition);
                Objects.requireNonNull(connectionDetailsScreen);
                // Both flags are computed here, off the view, and ButtonStateTask applies them to
                // the buttons on the UI thread.
                AppUtils.runOnUiThread(buttonStateTask);
                return;
            case 10:
                MenuAction menuAction = ((OverviewScreen) this.target).menuAction;
                if (menuAction != null) {
                    // The menu action is visible only while ActiveSession.current is set. If the
                    // screen has no menu action, nothing is changed.
                    if (ActiveSession.current != null) {
                        condition = true;
                    }
                    menuAction.setVisible(condition);
                    return;
                }
                return;
            case 11:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                settingsFragment.trackButtonPressed("appinfo");
                ((ScreenNavigation) settingsFragment.getAppNavigation()).navigate(new AppInfoScreen(), 7);
                return;
            case 12:
                ((Presenter) this.target).update();
                return;
            default:
                LiveDataBridge liveDataBridge = (LiveDataBridge) this.target;
                // Each run attaches a new ChangeObserver built around this bridge, so running the
                // task twice registers two observers.
                liveDataBridge.liveData.observeForever(new ChangeObserver(liveDataBridge));
                return;
        }
    }
}
