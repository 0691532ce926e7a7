/*
 * Brings the activity's chrome in line with the screen now shown, each time the screen changes. It
 * hides the keyboard and closes the options menu, then takes the MAIN screen, or the DETAILS
 * screen when MAIN is empty, as the top screen. If there is none, nothing else changes. Otherwise
 * the top screen's flags set the banner, navigation drawer, bottom navigation and toolbar, and the
 * map callback runs when a map is in view.
 */
package app.activity;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewKt;

import banner.NavigationBannerHelper;

import screen.BackDispatcher;

import de.talnolor.android.R;
import de.talnolor.app.AppContext;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.LiveMap;
import de.talnolor.app.menu.navigationactions.MobilityMap;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

import menu.ScreenChangeListener;

public final class NavigationStateUpdater implements ScreenChangeListener {

    public final AppContext app;

    public NavigationStateUpdater(AppContext context) {
        this.app = context;
    }

    @Override
    public void onScreenChanged() {
        if (app.contentView != null) {
            AppUtils.hideKeyboard(app, app.contentView);
        }

        app.closeOptionsMenu();

        BackDispatcher firstScreen = app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        BackDispatcher secondScreen = app.screenNavigation.getScreen(ViewSwitcher.ViewMode.DETAILS);
        BackDispatcher topScreen = firstScreen != null ? firstScreen : secondScreen;

        if (topScreen != null) {
            NavigationBannerHelper.updateBanner(app, topScreen.supportsNavigationBanner());
            app.invalidateOptionsMenu();

            // With a drawer, it is closed on every change and may swipe open while disabled only
            // if the top screen supports a drawer.
            if (app.hasNavigationDrawer() && app.navigationDrawerManager != null) {
                app.navigationDrawerManager.closeDrawer();
                app.navigationDrawerManager.setSwipeWhenDisabled(topScreen.supportsNavigationDrawer());

                if (app.screenNavigation.currentAction != null && app.navigationDrawerManager != null) {
                    BackDispatcher menuScreen = app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
                    BackDispatcher toptopScreen = app.screenNavigation.getScreen(ViewSwitcher.ViewMode.DETAILS);

                    // A back stack of one or zero entries counts as top level. Example: with two
                    // entries, the up arrow shows, or the drawer is disabled.
                    boolean atTopLevel = app.screenNavigation.getBackStackSize() <= 1;

                    if (app.navigationDrawerManager != null) {
                        // A disabled drawer is replaced by the action bar's up arrow, shown away
                        // from top level.
                        if (app.navigationDrawerManager.isDrawerDisabled()) {
                            ActionBar actionBar = app.getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setDisplayHomeAsUpEnabled(!atTopLevel);
                            }
                        } else {
                            // The drawer is enabled only at top level, and only when the MAIN or
                            // DETAILS screen supports it and has no internal back states of its
                            // own.
                            app.navigationDrawerManager.setDrawerEnabled(atTopLevel &&
                                    ((menuScreen != null && menuScreen.supportsNavigationDrawer() && !menuScreen.hasInternalBackStates()) ||
                                    (toptopScreen != null && toptopScreen.supportsNavigationDrawer() && !toptopScreen.hasInternalBackStates())));
                        }
                    }
                }
            } else if (!app.hasNavigationDrawer() && app.navigationDrawerManager != null) {
                // An app without a drawer keeps its drawer manager fully off, including swiping.
                app.navigationDrawerManager.setDrawerEnabled(false);
                app.navigationDrawerManager.setSwipeWhenDisabled(false);
            }

            // Bottom navigation shows only when the app has one and the top screen supports it.
            ViewUtils.setVisible(app.bottomNavigation,
                    app.hasBottomNavigation() && topScreen.supportsBottomNavigation());

            app.refreshScreenState();

            BackDispatcher screen = app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
            // The toolbar is hidden or shown as the MAIN screen asks, except when that screen
            // shows as a dialog, always or on tablet layouts.
            if (screen != null && !screen.getShowsDialog() && (!AppUtils.isTabletLayout || !screen.showsDialogOnTablets())) {
                ViewKt.setGone(app.findViewById(R.id.toolbar), screen.hidesAppBarOnShow());
            }

            // The map callback runs when the map screen is visible, or when a map navigation
            // action is current and the back stack has more than one entry.
            if ((app.mapScreen != null && app.mapScreen.isVisible()) || (
                    (app.screenNavigation.currentAction == MobilityMap.INSTANCE || app.screenNavigation.currentAction == LiveMap.INSTANCE)
                            && app.screenNavigation.getBackStackSize() > 1
            )) {
                app.onMapScreenShown();
            }
        }
    }
}
