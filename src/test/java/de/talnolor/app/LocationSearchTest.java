package de.talnolor.app;

import static de.talnolor.app.BoardTest.texts;
import static de.talnolor.app.TripSearchTest.find;
import static de.talnolor.app.TripSearchTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.activity.RequestException;
import app.planner.actions.ConnectionRequestScreen;
import app.screens.LocationSearchScreen;
import app.screens.NearbyLocationsFragment;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.hci.HciRequestClient;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;

/**
 * The location jobs from the start screen with the journey-planner stand-in running: picking the
 * trip planner's From and the departure board's station in the location search, nearby stops of
 * the device position, and the server's error texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest {

    private TalnolorApp app;

    @Before
    public void start() {
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.journeyPlanner();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextShowsMatchingStopsAndPickingOneFillsTheField() {
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        ConnectionRequestHeaderView header = planner.rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        header.startView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationSearchScreen search = (LocationSearchScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals("From", search.searchInput.getHint().toString());

        search.searchInput.setText("xyz");
        waitFor(() -> !search.searching);
        assertEquals(View.VISIBLE, search.messageView.getVisibility());
        assertEquals("No locations found", search.messageView.getText().toString());

        search.searchInput.setText("bahnhof");
        waitFor(() -> !search.searching);
        assertEquals(View.GONE, search.messageView.getVisibility());
        assertEquals(List.of("Hauptbahnhof", "Ostbahnhof"), texts(search.getView()).subList(0, 2));
        click("Ostbahnhof");
        assertSame(planner, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));
        header = planner.rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        assertEquals("Ostbahnhof", header.startView.getText().toString());

        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WellaLinRequestFragment board = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        board.getStationInput().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationSearchScreen stationSearch = (LocationSearchScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        stationSearch.searchInput.setText("markt");
        waitFor(() -> !stationSearch.searching);
        click("Marktplatz");
        assertEquals("Marktplatz", board.getStationInput().getText().toString());
    }

    @Test
    public void nearbyListsTheStopsAroundThePositionNearestFirst() {
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(50.1101);
        position.setLongitude(8.6801);
        position.setAccuracy(10);
        position.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);

        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN)).getNearbyLocationsButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NearbyLocationsFragment nearby = (NearbyLocationsFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        waitFor(() -> nearby.adapter.getItemCount() > 0);
        List<String> rows = texts(nearby.resultList);
        assertTrue(rows.toString(), rows.get(0).startsWith("Marktplatz ("));
        assertTrue(rows.toString(), rows.get(1).startsWith("Rathaus ("));
        assertTrue(rows.toString(), rows.get(2).startsWith("Kaiserstraße ("));
        assertEquals(6, nearby.adapter.getItemCount());
    }

    @Test
    public void serverErrorsReachTheCallerWithTheirText() {
        try {
            new HciRequestClient(app).request(HCIServiceMethod.LOCATION_MATCH, new JsonObject());
            fail();
        } catch (RequestException e) {
            assertEquals("Missing input.", e.errorMessage);
        }
        MainConfig.VALUES.values.setProperty("BASE_URL", "http://127.0.0.1:1/");
        try {
            new HciRequestClient(app).request(HCIServiceMethod.LOCATION_MATCH, new JsonObject());
            fail();
        } catch (RequestException e) {
            assertEquals(app.getString(de.talnolor.common.R.string.haf_error_connection_failed), e.errorMessage);
        }
    }

    private void click(String text) {
        View decor = app.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(app.getWindow().getDecorView(), text);
        assertNotNull(text, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
