package de.talnolor.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;

import app.activity.ActionRunnable;
import app.activity.DispatchTask;
import app.activity.NavigationStateUpdater;
import app.activity.NewIntentListener;
import app.activity.PermissionResultRunnable;
import app.activity.QuitConfirmCallback;
import app.dispatch.DispatchRunnable;
import app.livedata.LiveDataUtils;
import app.navigation.TaggedScreen;
import app.permission.PermissionHost;
import app.permission.PermissionResultListener;

import base.ModelScreen;

import errors.ErrorDialogHelper;

import navigation.ScreenNavigationProvider;

import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.TalnolorBottomNavigationProvider;
import de.talnolor.app.menu.TalnolorDrawerProvider;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;
import de.talnolor.ui.notification.viewmodel.PushUpdateListener;
import de.talnolor.utils.AppUtils;

import smartreview.SmartReviewTrigger;

import storage.CacheStore;

/**
 * The main activity: a toolbar and the container in which {@link ScreenNavigation} shows the
 * screens. Back on the last screen asks to quit (see {@link QuitConfirmCallback}).
 */
public class AppContext extends AppCompatActivity implements PermissionHost, ScreenNavigationProvider {

    /**
     * The container of the screens.
     */
    public static final int ID = de.talnolor.common.R.id.content_frame;

    /**
     * The screen host; {@link #viewSwitcher} and {@link #viewNavigation} name the same object.
     */
    public ScreenNavigation screenNavigation;
    public ScreenNavigation viewSwitcher;
    public ScreenNavigation viewNavigation;

    /**
     * The navigation menu (drawer or bottom navigation) when the app has one; null otherwise.
     * {@link #menuProvider} and {@link #navigationMenuProvider} name the same object, as do
     * {@link #drawerManager} and {@link #navigationDrawerManager}.
     */
    public TalnolorDrawerProvider drawerManager;
    public TalnolorDrawerProvider navigationDrawerManager;
    public BottomNavigationBar bottomNavigation;
    public NavigationMenuProvider menuProvider;
    public NavigationMenuProvider navigationMenuProvider;

    public MapScreen mapScreen;
    public MapViewModel mapViewModel;
    public ModelScreen modelScreen;
    public MapViewModel boundMapModel;

    public final List<PermissionResultListener> permissionListeners = new ArrayList<>();
    /**
     * Told of the intents that reach the running activity, e.g. an authorization code sent back
     * into the app.
     */
    public final List<NewIntentListener> newIntentListeners = new ArrayList<>();

    public Toast quitToast;
    public boolean quitPending;

    public View contentView;
    /**
     * Set once the start-up work is done and the screens may be shown.
     */
    public boolean contentReady;
    public boolean restorePending;
    public Bundle savedState;

    /**
     * The start-up step that runs once the activity is created.
     */
    public static final class TalnolorActivityDialogTask {
        public final AppContext appContext;

        public TalnolorActivityDialogTask(AppContext appContext) {
            this.appContext = appContext;
        }
    }

    /**
     * The navigation action shown first: the main stack.
     */
    public static TaggedScreen createStartScreen() {
        return getMainStackScreen();
    }

    /**
     * The main stack chosen in the settings (preference "mainstack"); without a valid choice the
     * first of SETTINGS_MAIN_STACK_VALUES, else the connection search.
     */
    public static TaggedScreen getMainStackScreen() {
        String tag = CacheStore.get("appstack").get("mainstack");
        NavigationAction action = NavigationActionProvider.getAction(tag);
        if (action instanceof TaggedScreen) {
            return (TaggedScreen) action;
        }
        for (String value : MainConfig.instance.getStringArray("SETTINGS_MAIN_STACK_VALUES", "")) {
            action = NavigationActionProvider.getAction(value);
            if (action instanceof TaggedScreen) {
                return (TaggedScreen) action;
            }
        }
        return ConnectionSearch.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme chosen in the settings (preference "theme"): light, dark or as the system.
        AppPreferences.ThemeMode theme = AppPreferences.getInstance().getTheme(this);
        AppCompatDelegate.setDefaultNightMode(theme == AppPreferences.ThemeMode.DARK ? AppCompatDelegate.MODE_NIGHT_YES
                : theme == AppPreferences.ThemeMode.LIGHT ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        AppUtils.isTabletLayout = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        setContentView(R.layout.haf_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        contentView = findViewById(ID);

        screenNavigation = new ScreenNavigation(this, ID);
        viewSwitcher = screenNavigation;
        viewNavigation = screenNavigation;
        screenNavigation.mainStack = getMainStackScreen();
        screenNavigation.screenChangeListener = new NavigationStateUpdater(this);

        // The bottom navigation: one tab per action of BOTTOM_NAVIGATION; a tab starts its stack.
        String[] tabs = MainConfig.instance.getStringArray("BOTTOM_NAVIGATION", "");
        if (tabs.length > 0) {
            bottomNavigation = findViewById(R.id.bottom_navigation);
            TalnolorBottomNavigationProvider provider = new TalnolorBottomNavigationProvider(this, new MenuBuilder(this), tabs, bottomNavigation);
            menuProvider = provider;
            navigationMenuProvider = provider;
            bottomNavigation.listener = tag -> screenNavigation.navigate((TaggedScreen) NavigationActionProvider.getAction((String) tag));
            new app.ui.ActionRunnable(bottomNavigation, provider.menuEntries).run();
        }

        // The navigation drawer: one entry per action of NAVIGATION_DRAWER.
        String[] drawerEntries = MainConfig.instance.getStringArray("NAVIGATION_DRAWER", "");
        if (drawerEntries.length > 0) {
            drawerManager = new TalnolorDrawerProvider(this, new MenuBuilder(this), drawerEntries);
            navigationDrawerManager = drawerManager;
            drawerManager.attach(this, findViewById(R.id.drawer_layout), toolbar, findViewById(R.id.navigation_drawer_list), screenNavigation);
        } else {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // The quit callback is added first, so the screens' own back handling comes before it.
        getOnBackPressedDispatcher().addCallback(this, new QuitConfirmCallback(this, true));
        getOnBackPressedDispatcher().addCallback(this, screenNavigation.backCallback);
        // Each start sends the stored push abos again if the push server does not know the device.
        getLifecycle().addObserver(new PushUpdateListener(this));

        AppUtils.runOnUiThread(new app.dispatch.DispatchTask(new TalnolorActivityDialogTask(this), new SmartReviewTrigger(this)));
    }

    /**
     * Whether screens were left from an earlier instance of the activity.
     */
    public boolean hasPendingRestore() {
        return savedState != null && !getSupportFragmentManager().getFragments().isEmpty();
    }

    /**
     * Shows the content once the activity is ready: screens left from an earlier instance are
     * dropped, since the back stack starts anew with the start screen.
     */
    public void updateContent() {
        if (!contentReady) {
            return;
        }
        if (hasPendingRestore() && screenNavigation.getBackStackSize() == 0) {
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            savedState = null;
        }
        refreshScreenState();
    }

    /**
     * Brings title, up arrow, navigation menu and map binding in line with the shown screen.
     */
    public void refreshScreenState() {
        if (screenNavigation == null || screenNavigation.currentAction == null) {
            return;
        }
        new DispatchTask(this).run();
        if (mapViewModel != null) {
            new ActionRunnable(this).run();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ErrorDialogHelper.instance.attach(this);
    }

    @Override
    protected void onPause() {
        ErrorDialogHelper.instance.detach(this);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (NewIntentListener listener : new ArrayList<>(newIntentListeners)) {
            listener.onNewIntent(intent);
        }
    }

    @Override
    public ScreenNavigation getScreenNavigation() {
        return screenNavigation;
    }

    public boolean hasNavigationDrawer() {
        return drawerManager != null;
    }

    public boolean hasBottomNavigation() {
        return bottomNavigation != null;
    }

    /**
     * The map is shown: its model counts the map screen as active.
     */
    public void onMapScreenShown() {
        if (mapViewModel != null) {
            LiveDataUtils.update(mapViewModel.mapScreenActive, true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        return screenNavigation.goBack() || super.onSupportNavigateUp();
    }

    // ---- permissions

    @Override
    public void addPermissionCheckListener(PermissionResultListener listener) {
        AppUtils.runOnUiThread(new DispatchRunnable(this, listener));
    }

    @Override
    public void removePermissionCheckListener(PermissionResultListener listener) {
        AppUtils.runOnUiThread(new app.dispatch.DispatchTask(this, listener));
    }

    @Override
    public void requestPermissionsCompat(@NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        new PermissionResultRunnable(this, requestCode, permissions, grantResults).run();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.isTabletLayout = newConfig.smallestScreenWidthDp >= 600;
    }
}
