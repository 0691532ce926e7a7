/*
 * Picks locations through the location search screen with StubServers.journeyPlanner() started in
 * start(), reads nearby stops for a fixed device position, and calls HciRequestClient directly to
 * see its errors. A search runs asynchronously, so each test polls the screen's searching flag
 * with waitFor before it reads results. A pick closes the search and writes the name back into the
 * field that opened it, whether that field belongs to the trip planner or the departure board.
 * Navigation goes through the single MAIN slot of screenNavigation, which each step reads again to
 * find the screen now on top.
 */
package de.talnolor.app;

import static de.talnolor.app.BoardTest.click;
import static de.talnolor.app.BoardTest.openNearby;
import static de.talnolor.app.BoardTest.positionAtMarktplatz;
import static de.talnolor.app.BoardTest.texts;
import static de.talnolor.app.TripSearchTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
        // Idling afterwards runs the work that setup posted to the main looper.
        StubServers.journeyPlanner();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextShowsMatchingStopsAndPickingOneFillsTheField() {
        // At start the MAIN slot holds the trip planner; later the same slot holds the location
        // search, so getScreen returns whichever is on top.
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        ConnectionRequestHeaderView header = planner.rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        // Tapping the From field puts a LocationSearchScreen into MAIN, with the field's name as
        // its hint.
        header.startView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationSearchScreen search = (LocationSearchScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals("From", search.searchInput.getHint().toString());

        search.searchInput.setText("xyz");
        // waitFor polls until the searching flag drops, so the results or the message are read
        // only after the search has finished.
        waitFor(() -> !search.searching);
        // With no match the message view is shown with "No locations found"; once there are
        // matches it is GONE.
        assertEquals(View.VISIBLE, search.messageView.getVisibility());
        assertEquals("No locations found", search.messageView.getText().toString());

        search.searchInput.setText("bahnhof");
        waitFor(() -> !search.searching);
        assertEquals(View.GONE, search.messageView.getVisibility());
        // Only the first two texts are compared, so rows further down do not affect the check.
        assertEquals(List.of("Hauptbahnhof", "Ostbahnhof"), texts(search.getView()).subList(0, 2));
        // Picking a result closes the search and brings back the same planner instance, checked
        // with assertSame.
        click(app, "Ostbahnhof");
        assertSame(planner, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));
        header = planner.rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        assertEquals("Ostbahnhof", header.startView.getText().toString());

        // The same search serves the departure board: its station input opens a
        // LocationSearchScreen, and the pick fills that input.
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WellaLinRequestFragment board = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        board.getStationInput().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationSearchScreen stationSearch = (LocationSearchScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        stationSearch.searchInput.setText("markt");
        waitFor(() -> !stationSearch.searching);
        click(app, "Marktplatz");
        assertEquals("Marktplatz", board.getStationInput().getText().toString());
    }

    @Test
    public void nearbyListsTheStopsAroundThePositionNearestFirst() {
        positionAtMarktplatz(app);

        NearbyLocationsFragment nearby = openNearby(app);
        List<String> rows = texts(nearby.resultList);
        // Rows are ordered nearest first, each starting with the stop name and " (";
        // rows.toString() is the failure message, so a mismatch shows the whole list.
        assertTrue(rows.toString(), rows.get(0).startsWith("Marktplatz ("));
        assertTrue(rows.toString(), rows.get(1).startsWith("Rathaus ("));
        assertTrue(rows.toString(), rows.get(2).startsWith("Kaiserstraße ("));
        // The adapter holds six stops, more than the three checked by name.
        assertEquals(6, nearby.adapter.getItemCount());
    }

    @Test
    public void serverErrorsReachTheCallerWithTheirText() {
        try {
            // An empty JsonObject as input makes the server answer with an error, and its text
            // "Missing input." reaches the caller as errorMessage.
            new HciRequestClient(app).request(HCIServiceMethod.LOCATION_MATCH, new JsonObject());
            fail();
        } catch (RequestException e) {
            assertEquals("Missing input.", e.errorMessage);
        }
        // Nothing listens on port 1 of the loopback address, so the connection fails and
        // errorMessage carries the app's haf_error_connection_failed text instead of a server
        // text.
        MainConfig.VALUES.values.setProperty("BASE_URL", "http://127.0.0.1:1/");
        try {
            new HciRequestClient(app).request(HCIServiceMethod.LOCATION_MATCH, new JsonObject());
            fail();
        } catch (RequestException e) {
            assertEquals(app.getString(de.talnolor.common.R.string.haf_error_connection_failed), e.errorMessage);
        }
    }
}
