/*
 * Runs the home screen against the journey planner and news feeds from StubServers, with the
 * device's position set through the shadow LocationManager. Before each test the Histories are
 * reset and the AppDatabase, RssRepository and LocationServiceFactory singletons are nulled, so
 * each is built again from this test's application; after each test the Histories are reset again.
 * The first test checks each module's content and the screen it opens. The second checks that
 * current-position searches use the position at search time, that two such searches count as one
 * shortcut candidate, and that a denied location permission stops the search.
 */
package app.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.connection.details.ConnectionDetailsScreen;
import app.data.Connection;
import app.data.DateAndTime;
import app.planner.actions.ConnectionRequestScreen;
import app.favorites.Histories;
import app.request.StopSearchDispatcher;
import app.shortcut.ShortcutController;
import app.shortcut.ShortcutDaoImpl;
import de.talnolor.app.StubServers;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.Home;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.main.TalnolorApp;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import nearby.LocationScreen;
import rss.RssRepository;
import storage.ConnectionStorage;

/**
 * The home screen and each of its modules: the stored connection as active and favourite
 * connection (opening its details), the stops near the user's position (opening a board), the news
 * of the stand-in's feed, and the one-field search (a found destination starts the trip search,
 * an unknown one is reported).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void freshRepositories() throws Exception {
        Histories.reset();
        // The news and the position come from this test's application and servers.
        AppDatabase.instance = null;
        // The instance fields are cleared by reflection and looked up by name, so a renamed field
        // makes getDeclaredField throw NoSuchFieldException and every test fail in setup.
        for (Class<?> type : new Class<?>[]{RssRepository.class, LocationServiceFactory.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void dropRepositories() {
        Histories.reset();
    }

    @Test
    public void homeModulesShowAndOpenTheirContent() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        StubServers.journeyPlanner();
        StubServers.newsFeeds();
        // The permission and a position are set before the home screen is opened.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        moveTo(app, 50.1101, 8.6801);
        // The stored connection departs one day from now (86,400,000 ms). The home screen shows it
        // both as the active connection and as the favourite.
        Connection stored = new Connection("c1", new DateAndTime(System.currentTimeMillis() + 86400000L),
                new Stop(new Location("Hauptbahnhof", Location.TYPE_STATION, 8665000, 50107000), -1, 600),
                new Stop(new Location("Stadtpark", Location.TYPE_STATION, 8695000, 50116000), 613, -1));
        ConnectionStorage.getInstance(app).store(stored);

        app.screenNavigation.navigate(Home.INSTANCE);
        idle();
        MainScreen home = (MainScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals("c1", home.activeConnectionModule.connection.getId());
        assertEquals(View.VISIBLE, home.activeConnectionModule.connectionView.getVisibility());
        assertEquals("c1", home.favoritesModule.connection.getId());
        assertEquals(View.VISIBLE, home.favoritesModule.connectionView.getVisibility());
        // The nearby stops and the news arrive later, so both are polled. Marktplatz is the first
        // stop listed for the position set above.
        waitFor(() -> !home.nearbyModule.poiAdapter.pois.isEmpty());
        waitFor(() -> home.newsModule.adapter.getItemCount() > 0);
        assertEquals("Marktplatz", home.nearbyModule.poiAdapter.pois.get(0).getName());
        // Once stops are shown, the progress view is gone.
        assertEquals(View.GONE, home.nearbyModule.progressView.getVisibility());

        // The favourite opens its details.
        home.favoritesModule.connectionView.performClick();
        idle();
        assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ConnectionDetailsScreen);
        app.getOnBackPressedDispatcher().onBackPressed();
        idle();

        // A nearby stop shows its departures.
        waitFor(() -> home.nearbyModule.listView.getChildCount() > 0);
        home.nearbyModule.listView.getChildAt(0).performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof LocationScreen);
        assertEquals("Marktplatz", ((LocationScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN)).request.station.getName());
        // Two back presses lead from the board to the same home instance; assertSame proves that
        // no new MainScreen was made.
        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertSame(home, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));

        // An unknown destination is reported; a known one is searched from the current position.
        home.searchModule.input.setText("Nowhere");
        home.searchModule.search();
        // An unknown name is reported in a dialog, and its text is read from the standard message
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No stop found for \"Nowhere\".", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        home.searchModule.input.setText("Stadtp");
        home.searchModule.search();
        // "Stadtp" is a prefix: the stop found, Stadtpark, becomes the target, and the start keeps
        // the current-position type.
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ConnectionScreenHelper);
        assertEquals("Stadtpark", StopSearchDispatcher.getRequest().target.getName());
        assertEquals(Location.TYPE_CURRENT_POSITION, StopSearchDispatcher.getRequest().start.getType());
        // The stand-in plans from the stop nearest to the position, Marktplatz.
        ConnectionScreenHelper overview = (ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // Polls until loading has ended and a list exists.
        waitFor(() -> !overview.loading && overview.connectionList != null);
        assertTrue(overview.connectionList.getConnectionCount() > 0);
        assertEquals("Marktplatz", overview.connectionList.get(0).getDeparture().getLocation().getName());
    }

    @Test
    public void aCurrentPositionSearchPlansFromWhereTheDeviceIsAtSearchTime() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        StubServers.journeyPlanner();
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // From this position the search departs from Klinikum.
        moveTo(app, 50.1181, 8.6791);
        app.screenNavigation.navigate(Home.INSTANCE);
        idle();
        MainScreen home = (MainScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        home.searchModule.input.setText("Stadtp");
        home.searchModule.search();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ConnectionScreenHelper
                && ((ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN)).connectionList != null);
        ConnectionScreenHelper first = (ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals("Klinikum", first.connectionList.get(0).getDeparture().getLocation().getName());

        // The device moves beside Hauptbahnhof: the planner's next search leaves from there.
        moveTo(app, 50.1071, 8.6651);
        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Back from the results returns to the planner, whose header search button repeats the
        // request.
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        View search = ((ConnectionRequestHeaderView) planner.rootView.findViewById(de.talnolor.common.R.id.connection_request_header)).searchButton;
        search.performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ConnectionScreenHelper
                && ((ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN)).connectionList != null);
        ConnectionScreenHelper second = (ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals("Hauptbahnhof", second.connectionList.get(0).getDeparture().getLocation().getName());

        // Both searches are one recent trip: one shortcut candidate, its second use counted.
        ShortcutDaoImpl dao = (ShortcutDaoImpl) new ShortcutController(app).database;
        List<ShortcutCandidate> trips = List.of();
        // The DAO is queried on a new single-thread executor in each round, between sleeps and
        // idles, until the top candidate reaches 11 or 500 rounds have passed.
        for (int i = 0; i < 500 && (trips.isEmpty() || trips.get(0).getPriority() < 11); i++) {
            Thread.sleep(20);
            idle();
            trips = Executors.newSingleThreadExecutor().submit(dao::getTopCandidates).get();
        }
        assertEquals(1, trips.size());
        assertEquals(11, trips.get(0).getPriority());

        // Without a position the resolver asks for the location permission and nothing is searched.
        shadowOf(app.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
        search.performClick();
        waitFor(() -> shadowOf(app).getLastRequestedPermission() != null);
        assertTrue(List.of(shadowOf(app).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The screen reached has no connection list: nothing was searched.
        assertNull(((ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN)).connectionList);

        // The trip's launcher shortcut plans from where the device is when it is launched.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission and the first position are restored, so the shortcut's search resolves to
        // Klinikum as the first search did.
        moveTo(app, 50.1181, 8.6791);
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals("Current position - Stadtpark", shortcuts.get(0).getShortLabel().toString());
        // The shortcut's intent starts a second activity, which runs the search by itself.
        TalnolorApp launched = Robolectric.buildActivity(TalnolorApp.class, shortcuts.get(0).getIntent()).setup().get();
        waitFor(() -> launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ConnectionScreenHelper
                && ((ConnectionScreenHelper) launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN)).connectionList != null);
        assertEquals("Klinikum", ((ConnectionScreenHelper) launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN))
                .connectionList.get(0).getDeparture().getLocation().getName());
    }

    /** Makes the device's last known position the given one. */
    private static void moveTo(TalnolorApp app, double latitude, double longitude) {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time, and only the GPS provider's last known
        // location is set.
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Polls up to 500 times, sleeping 20 ms and idling the main looper between checks, which is
     * about 10 s plus idle time. It then asserts once more, so a condition that is still false
     * fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
