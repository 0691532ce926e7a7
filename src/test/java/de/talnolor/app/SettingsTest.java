/*
 * Opens the settings screen as the "settings" navigation action does, then clicks its items. For
 * each item the tests check the screen that becomes current, the activity it starts, or what its
 * dialog stores. Settings are written to MainConfig.VALUES before openSettings so that the
 * activity is built with them. The helpers look up SettingsButtons in the current settings
 * fragment, click them only after asserting they are visible, answer the latest dialog and idle
 * the main looper. back() asserts that the same fragment returns. forgetChoices removes the stored
 * stack, theme and tracking choices after each test.
 */
package de.talnolor.app;

import static de.rendavia.mticket.ShopTestSupport.texts;
import static de.talnolor.app.TripSearchTest.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.beltetro.TicketShopScreen;
import app.data.Connection;
import app.planner.actions.ConnectionRequestScreen;
import app.screens.LocationSearchScreen;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import app.favorites.HistoryProvider;
import app.screens.SettingsFragment;
import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.ui.view.SettingsButton;
import info.InfoScreen;
import push.PushPreferences;
import screen.BackDispatcher;
import screens.AppInfoScreen;
import screens.WebScreen;
import storage.CacheStore;
import takemethere.TakeMeThereEditScreen;
import takemethere.TakeMeThereScreen;
import web.WebViewScreen;

/**
 * The settings screen, opened as the navigation opens it: each item does what its code says.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by openSettings, which every test calls first.
     */
    private TalnolorApp app;
    /**
     * Reassigned whenever a test reopens settings, because button() and back() look up against
     * this fragment.
     */
    private SettingsFragment settings;

    private void openSettings() {
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        // The action is executed directly with the activity's screen navigation, not through a
        // drawer or bar tap.
        NavigationActionProvider.getAction("settings").execute(app, app.screenNavigation);
        idle();
        // The cast fails the test if the action shows anything other than the settings fragment.
        settings = (SettingsFragment) mainScreen();
    }

    @Test
    public void itemsOpenTheirScreensAndSystemSettings() throws Exception {
        // Ticketing is enabled so that the ticket items are visible, which click() asserts. The
        // web settings URL points into the app's assets, so no server is involved.
        MainConfig.VALUES.values.setProperty("TICKETING_ENABLED", "true");
        MainConfig.VALUES.values.setProperty("TICKETING_WEB_SETTING_URL", "file:///android_asset/privacy.html");
        openSettings();
        // The crash report item stays hidden: the app has no crash reporter.
        assertEquals(View.GONE, button(de.talnolor.common.R.id.button_settings_crashlytics).getVisibility());

        click(de.talnolor.common.R.id.button_settings_ticket);
        // getNextStartedActivity takes the next intent from Robolectric's record of started
        // activities, so each check consumes one start.
        assertEquals("de.rendavia.mticket.TickeosActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        click(de.talnolor.common.R.id.button_settings_webviewticket);
        assertTrue(mainScreen() instanceof WebViewScreen);
        // The URL reaches the web view screen as a fragment argument under TicketShopScreen's key.
        assertEquals("file:///android_asset/privacy.html", mainScreen().requireArguments().getString(TicketShopScreen.ARG_URL));
        back();

        click(de.talnolor.common.R.id.button_takemethere_addresses);
        assertTrue(mainScreen() instanceof TakeMeThereScreen);
        back();

        click(de.talnolor.common.R.id.button_settings_language);
        // The language item leaves the app for the system's locale settings.
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        click(de.talnolor.common.R.id.button_settings_about);
        assertTrue(mainScreen() instanceof AppInfoScreen);
        back();

        // The privacy statement is a page the app ships.
        click(de.talnolor.common.R.id.button_settings_privacy);
        assertTrue(mainScreen() instanceof WebScreen);
        // The web view must have loaded PRIVACY_URL. Opening privacy.html from the assets throws
        // if the shipped page is missing.
        assertEquals(MainConfig.instance.getString("PRIVACY_URL", ""), shadowOf(((WebScreen) mainScreen()).webView).getLastLoadedUrl());
        app.getAssets().open("privacy.html").close();
        back();

        // The permission list is a RecyclerView, so the first row's holder only exists after the
        // measure and layout below.
        RecyclerView permissions = settings.requireView().findViewById(R.id.layout_permission_button_list);
        // At least one permission row is required, or position 0 would have no holder to click.
        assertTrue(permissions.getAdapter().getItemCount() > 0);
        permissions.measure(0, 0);
        permissions.layout(0, 0, 400, 1000);
        // Tapping a permission row opens the app's details page in the system settings.
        permissions.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Information runs the Info navigation action.
        click(R.id.button_settings_info);
        assertTrue(mainScreen() instanceof InfoScreen);
        // The Info screen's text, trimmed, must be exactly INFO_TEXT.
        assertEquals(MainConfig.instance.getString("INFO_TEXT", ""), texts(mainScreen().requireView()).trim());
    }

    @Test
    public void myAddressesAreAddedEditedTakenAsShortcutAndDeleted() throws Exception {
        openSettings();
        StubServers.journeyPlanner();
        BoardTest.positionAtMarktplatz(app);
        click(de.talnolor.common.R.id.button_takemethere_addresses);
        TakeMeThereScreen addresses = (TakeMeThereScreen) mainScreen();
        assertEquals("My addresses", app.getTitle().toString());
        find(addresses.getView(), "Add address").performClick();
        idle();
        TakeMeThereEditScreen add = (TakeMeThereEditScreen) mainScreen();
        add.nameInput.setText("Work");
        // Tapping the location field opens the location search. Picking a row must return to the
        // very same edit screen, which assertSame checks.
        add.locationView.performClick();
        idle();
        LocationSearchScreen search = (LocationSearchScreen) mainScreen();
        search.searchInput.setText("indust");
        // The location search runs off the main thread, so waitFor polls until it is no longer
        // searching.
        TripSearchTest.waitFor(() -> !search.searching);
        BoardTest.click(app, "Industriegebiet");
        assertSame(add, mainScreen());
        assertEquals("Industriegebiet", add.locationView.getText().toString());
        find(add.getView(), "OK").performClick();
        idle();
        assertSame(addresses, mainScreen());

        // Tapping the stored entry opens it for editing. Renaming must change the one item rather
        // than add a second, hence the count of 1.
        BoardTest.click(app, "Work");
        TakeMeThereEditScreen rename = (TakeMeThereEditScreen) mainScreen();
        rename.nameInput.setText("Office");
        find(rename.getView(), "OK").performClick();
        idle();
        assertEquals("Office", TakeMeThereStore.getInstance().getItem(0).getName());
        assertEquals(1, TakeMeThereStore.getInstance().getItemCount());

        // The planner's bar plans from the current position, beside Marktplatz, to the address.
        app.bottomNavigation.findViewWithTag("planner").performClick();
        idle();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) mainScreen();
        // Tapping the saved address starts a search. The condition waits until the current screen
        // is an overview that holds a connection list.
        find(planner.takeMeThereView, "Office").performClick();
        TripSearchTest.waitFor(() -> mainScreen() instanceof ConnectionScreenHelper && ((ConnectionScreenHelper) mainScreen()).connectionList != null);
        Connection first = ((ConnectionScreenHelper) mainScreen()).connectionList.get(0);
        assertEquals("Marktplatz", first.getDeparture().getLocation().getName());
        assertEquals("Industriegebiet", first.getArrival().getLocation().getName());

        // Its launcher shortcut searches the same way.
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // The shortcut may appear only after a delay, so its presence is polled before it is read.
        TripSearchTest.waitFor(() -> shortcuts.getDynamicShortcuts().stream().anyMatch(s -> "Office".contentEquals(s.getShortLabel())));
        ShortcutInfo office = shortcuts.getDynamicShortcuts().stream().filter(s -> "Office".contentEquals(s.getShortLabel())).findFirst().get();
        // A second activity built from the shortcut's intent must run the same search by itself,
        // with Marktplatz as the departure.
        TalnolorApp launched = Robolectric.buildActivity(TalnolorApp.class, office.getIntent()).setup().get();
        TripSearchTest.waitFor(() -> launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ConnectionScreenHelper
                && ((ConnectionScreenHelper) launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN)).connectionList != null);
        assertEquals("Marktplatz", ((ConnectionScreenHelper) launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN))
                .connectionList.get(0).getDeparture().getLocation().getName());

        // Settings are reopened in the first activity, and the field is reassigned because
        // button() looks up in it.
        NavigationActionProvider.getAction("settings").execute(app, app.screenNavigation);
        idle();
        settings = (SettingsFragment) mainScreen();
        click(de.talnolor.common.R.id.button_takemethere_addresses);
        BoardTest.click(app, "Office");
        // Delete on the edit screen removes the item and returns to the address list, leaving the
        // store empty.
        find(mainScreen().getView(), "Delete").performClick();
        idle();
        assertTrue(mainScreen() instanceof TakeMeThereScreen);
        assertEquals(0, TakeMeThereStore.getInstance().getItemCount());
    }

    @Test
    public void itemsWithDialogsStoreTheChoice() throws Exception {
        // PUSH_MODES is 1 before opening so that the push item is visible when click() asserts it.
        MainConfig.VALUES.values.setProperty("PUSH_MODES", "1");
        openSettings();

        click(de.talnolor.common.R.id.button_settings_main_stack);
        // Item 1 of the list dialog is the timetable. Both the stored value and the button's
        // summary must show it.
        chooseItem(1);
        assertEquals("stationtable", CacheStore.get("appstack").get("mainstack"));
        assertTrue(texts(button(de.talnolor.common.R.id.button_settings_main_stack)).contains(app.getString(de.talnolor.common.R.string.haf_nav_title_timetable)));

        click(de.talnolor.common.R.id.button_settings_tutorial);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(app.getString(de.talnolor.common.R.string.haf_tutorial_title)));
        latestDialog().dismiss();

        click(de.talnolor.common.R.id.button_settings_whatsnew);
        assertTrue(latestDialog().isShowing());
        latestDialog().dismiss();

        // Feedback: the review prompt; an answer closes it.
        click(de.talnolor.common.R.id.button_settings_feedback);
        Dialog review = latestDialog();
        SmartReviewView prompt = (SmartReviewView) find(review.getWindow().getDecorView(), SmartReviewView.class);
        ((Button) prompt.getChildAt(2)).performClick();
        idle();
        assertFalse(review.isShowing());

        click(de.talnolor.common.R.id.button_settings_tracking);
        // The negative answer turns tracking off, and the button's summary must then read the
        // disabled text.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(AppPreferences.getInstance().isTrackingEnabled());
        assertTrue(texts(button(de.talnolor.common.R.id.button_settings_tracking)).contains(app.getString(de.talnolor.common.R.string.haf_settings_tracking_disabled)));

        click(de.talnolor.common.R.id.button_settings_push);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PushPreferences.isPushEnabled(app));
        // Switching off unregisters at the push server first, behind a progress dialog.
        StubServers.pushServer();
        click(de.talnolor.common.R.id.button_settings_push);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Unregistering finishes off the main thread. The loop polls up to 100 times, 50 ms apart
        // (about 5 seconds in all), idling each time so the result is delivered.
        for (int i = 0; i < 100 && PushPreferences.isPushEnabled(app); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(PushPreferences.isPushEnabled(app));

        // The theme is stored and applied to the recreated activity.
        click(de.talnolor.common.R.id.button_settings_theme);
        chooseItem(1);
        assertEquals("DARK", CacheStore.getStore("AppSettings").get("theme"));
        // The default night mode is process-wide in AppCompatDelegate, so it is read there rather
        // than from the activity.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void resetClearsTheHistoriesAndRestarts() {
        openSettings();
        // The history must hold an entry so that a reset has something to clear. The negative
        // answer must leave it as it is.
        HistoryProvider.addLocation(new Location("Market Square"));
        assertFalse(HistoryProvider.getLocationHistory().getItems().isEmpty());

        click(de.talnolor.common.R.id.button_settings_reset);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(HistoryProvider.getLocationHistory().getItems().isEmpty());

        click(de.talnolor.common.R.id.button_settings_reset);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(HistoryProvider.getLocationHistory().getItems().isEmpty());
        // A confirmed reset finishes this activity and starts the main activity again.
        assertTrue(app.isFinishing());
        assertEquals(TalnolorApp.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void forgetChoices() {
        // CacheStore keeps these values beyond a test, so without this step they would reach later
        // tests.
        CacheStore.get("appstack").remove("mainstack");
        CacheStore.getStore("AppSettings").remove("theme");
        CacheStore.getStore("AppSettings").remove("tracking");
    }

    /**
     * The screen currently shown in the MAIN view mode.
     */
    private BackDispatcher mainScreen() {
        return app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
    }

    private SettingsButton button(int id) {
        return settings.requireView().findViewById(id);
    }

    private void click(int id) {
        SettingsButton button = button(id);
        // A hidden item fails here, so a test cannot pass by clicking an item that the user could
        // not see.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle();
    }

    private void back() {
        app.screenNavigation.goBack();
        idle();
        // The same fragment that openSettings showed must be on top again, not a new instance.
        assertSame(settings, mainScreen());
    }

    private static Dialog latestDialog() {
        // Robolectric's most recently shown dialog. The helpers below rely on it being the one
        // that the last click opened.
        return ShadowDialog.getLatestDialog();
    }

    private static void answer(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        idle();
    }

    private static void chooseItem(int position) {
        ListView list = ((AlertDialog) latestDialog()).getListView();
        // performItemClick calls the list's item listener as a tap would. getChildAt(position)
        // treats the child index as the adapter position, which holds only while the first row
        // shown is position 0.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    private static void idle() {
        // Runs every task that is due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
