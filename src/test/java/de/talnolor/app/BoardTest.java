/*
 * Drives the app's start activity under Robolectric through the departures tab and checks what its
 * screens show. Each test gets a fresh activity from start, then taps the bottom navigation, the
 * request fragment's buttons and list rows. After each step it drains the main looper and polls
 * with waitFor until a view model or fragment reports its data. The current screen is read from
 * the MAIN slot of app.screenNavigation after each step, and results are compared as flat lists of
 * visible texts built by texts.
 */
package de.talnolor.app;

import static de.talnolor.app.TripSearchTest.find;
import static de.talnolor.app.TripSearchTest.layOut;
import static de.talnolor.app.TripSearchTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.connection.request.ConnectionRequest;
import app.data.Connection;
import app.data.DateAndTime;
import app.locationinfo.LocationInfoScreen;
import app.planner.actions.ConnectionRequestScreen;
import app.screens.JourneyDetailsScreen;
import app.screens.LineFilterFragment;
import app.screens.LineInfoFragment;
import app.wellalin.screen.WellaLinScreen;
import app.tarifflist.TariffListScreen;
import app.screens.LocationSearchScreen;
import app.screens.NearbyLocationsFragment;
import app.stationtable.StationTableRequestStore;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.tariff.TariffListAdapter;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import nearby.LocationScreen;
import quickwalk.QuickWalkRequest;
import routing.JourneySection;

/**
 * The departure board jobs from the start screen with the journey-planner stand-in running: the
 * board of a picked station, the journey details of a departure, location info of a stop and the
 * line filter and line info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BoardTest {

    /**
     * The activity under test, rebuilt before every test so no screen state carries over.
     */
    private TalnolorApp app;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the start screen exists
        // before the StubServers call.
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.journeyPlanner();
        // Runs the tasks posted during setup, so each test begins on a settled start screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchListsTheDeparturesOfThePickedStationAfterTheTime() {
        // Types "markt", picks the Marktplatz result and asks for the board at 12:00 today.
        LocationScreen board = searchBoard("markt", "Marktplatz", 12, 0);
        List<String> rows = texts(board.entryList);
        // The first five rows in the order the board delivers them; the two 12:09 rows keep that
        // order rather than being sorted by line.
        assertEquals(List.of("12:05 Bus 3 → Universität", "12:08 Tram 2 → Industriegebiet", "12:09 Tram 2 → Westend",
                "12:09 Bus 3 → Schwimmbad", "12:16 Bus 1 → Stadtpark"), rows.subList(0, 5));
        // The first load holds ten rows in all.
        assertEquals(10, rows.size());

        // A null progress value counts as finished, because the wait only checks for TRUE.
        board.loadLater();
        waitFor(() -> !Boolean.TRUE.equals(board.viewModel.progressVisible.getValue()));
        // After loading later, the top row is a later departure, so the rows from 12:05 on are no
        // longer first.
        assertEquals("12:37 Bus 1 → Hauptbahnhof", texts(board.entryList).get(0));
    }

    @Test
    public void anUnknownStationOrAnEmptyBoardShowsTheMessage() {
        // At 23:59 the board has no rows, and the message view gives the reason.
        LocationScreen board = searchBoard("markt", "Marktplatz", 23, 59);
        assertEquals("No departures at this time.", board.messageView.getText().toString());

        // Sets the location in the store directly, skipping the location search; search() below
        // only changes the time, so it uses this location.
        StationTableRequestStore.instance.setLocation(new Location("Nowhere"));
        board = search(12, 0);
        assertEquals("Unknown location: Nowhere", board.messageView.getText().toString());
        assertTrue(texts(board.entryList).isEmpty());
    }

    @Test
    public void tappingADepartureShowsTheStopsAndTimesOfItsTrip() {
        LocationScreen board = searchBoard("markt", "Marktplatz", 12, 0);
        // Taps the board row by its exact text; click fails the test if no view carries it.
        click(app, "12:08 Tram 2 → Industriegebiet");
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof JourneyDetailsScreen);
        JourneyDetailsScreen details = (JourneyDetailsScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The fragment is created after the screen switch, so the wait checks it for null before
        // asking whether it is ready.
        waitFor(() -> details.connectionListFragment != null && details.connectionListFragment.isReadyToDisplay());
        // Runs the layout and binding work posted once the list is ready, so texts sees the filled
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        // With the journey alarm entries (push is on).
        List<String> stops = List.of("Tram 2", "Industriegebiet", "Set journey alert", "Alarm", "12:00", "Westend",
                "12:04", "12:04", "Schillerstraße", "12:08", "12:08", "Marktplatz", "12:12", "12:12", "Ostbahnhof", "12:17",
                "Industriegebiet");
        // The first stop has one time, the last one time and each middle stop two, each stop's
        // times coming before its name; the 12:08 at Marktplatz matches the tapped board row.
        assertEquals(stops, texts(details.getView()));

        details.refreshAction.runAction();
        // The refresh clears readiness at once, so this check holds before any new data arrives.
        assertFalse(details.connectionListFragment.isReadyToDisplay());
        waitFor(() -> details.connectionListFragment.isReadyToDisplay());
        // The reloaded trip shows the same texts as before.
        assertEquals(stops, texts(details.getView()));
    }

    @Test
    public void locationInfoOfANearbyStopListsItsLinesAndSetsItAsStart() {
        LocationInfoScreen info = openLocationInfo();
        assertEquals("Marktplatz", info.location.getName());
        // The products list fills asynchronously; the idle after the wait binds its rows.
        waitFor(() -> info.productsAdapter.getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The lines serving the stop, in the order the list shows them.
        assertEquals(List.of("Tram 2", "Bus 1", "Bus 3"), texts(info.rootView.findViewById(de.talnolor.common.R.id.list_location_products)));

        // The as-start button switches the main screen to the journey planner.
        info.rootView.findViewById(de.talnolor.common.R.id.button_location_as_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        ConnectionRequestHeaderView header = planner.rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        // The planner header's start field now holds the stop's name.
        assertEquals("Marktplatz", header.startView.getText().toString());
    }

    @Test
    public void showTariffsListsTheFaresOfTheStopsZone() {
        LocationInfoScreen info = openLocationInfo();
        // Waits for the tariff data itself, then idles so the overview list is drawn from it.
        waitFor(() -> info.tariffViewModel.tariffs.getValue() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Each fare name is followed by its price.
        List<String> fares = List.of("Single ticket City", "2.90 EUR", "Single ticket whole network", "3.80 EUR", "Day ticket", "7.40 EUR");
        assertEquals(fares, texts(info.rootView.findViewById(de.talnolor.common.R.id.list_overview_tariff)));

        info.rootView.findViewById(de.talnolor.common.R.id.button_show_tariff_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TariffListScreen tariffs = (TariffListScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        waitFor(() -> tariffs.result != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The full list uses a TariffListAdapter and shows the same fares as the overview.
        assertTrue(tariffs.list.getAdapter() instanceof TariffListAdapter);
        assertEquals(fares, texts(tariffs.getView()));
    }

    @Test
    public void aLineFilterThatExcludesALineLeavesItOffTheBoardUntilItIsReset() {
        LocationScreen board = searchBoard("markt", "Marktplatz", 12, 0);
        assertTrue(texts(board.entryList).contains("12:08 Tram 2 → Industriegebiet"));

        LineFilterFragment filter = openLineFilter();
        ((RadioButton) filter.getView().findViewById(de.talnolor.common.R.id.line_filter_exclude)).setChecked(true);
        filter.searchInput.setText("Tram 2");
        // Leaving the filter and the options saves them; the board is then fetched again at 12:00.
        board = searchAfterOptions();
        List<String> rows = texts(board.entryList);
        // The first row is unchanged because it was not a Tram 2 row, and the board still holds
        // ten rows, so later departures take the places of the removed ones.
        assertEquals("12:05 Bus 3 → Universität", rows.get(0));
        assertEquals(10, rows.size());
        assertTrue(rows.toString(), rows.stream().noneMatch(row -> row.contains("Tram 2")));

        filter = openLineFilter();
        // The filter keeps the line typed before.
        assertEquals("Tram 2", filter.searchInput.getText().toString());
        // Reset clears the filter, and the next search shows Tram 2 again.
        filter.getView().findViewById(de.talnolor.common.R.id.button_reset_line_filter).performClick();
        board = searchAfterOptions();
        assertTrue(texts(board.entryList).contains("12:08 Tram 2 → Industriegebiet"));
    }

    @Test
    public void theChosenProductsLeaveTheOtherLinesOffTheBoard() {
        searchBoard("markt", "Marktplatz", 12, 0);
        ((View) find(openOptions(), "Bus")).performClick();
        app.getOnBackPressedDispatcher().onBackPressed();
        List<String> rows = texts(search(12, 0).entryList);
        assertEquals(10, rows.size());
        // With Bus off, each of the ten rows is a Tram 2 departure.
        assertTrue(rows.toString(), rows.stream().allMatch(row -> row.contains("Tram 2")));

        // The options keep the choice; all products again for the other tests.
        CheckBox bus = (CheckBox) find(openOptions(), "Bus");
        // The option is still off when the options are opened again.
        assertFalse(bus.isChecked());
        bus.performClick();
        app.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTripSearchWithALineFilterKeepsOnlyTheIncludedLines() throws Exception {
        // A trip request built by hand, sent straight through ConnectionRequest instead of through
        // the planner screen.
        QuickWalkRequest request = new QuickWalkRequest(new Location("Hauptbahnhof"), new Location("Rathaus"), null);
        request.requestTime = today(12, 0);
        request.lineFilter = new String[]{"Tram 2"};
        // search() runs on the test thread and returns the result directly, so no waiting is
        // needed; Tram 2 alone yields no trips here.
        assertTrue(new ConnectionRequest(app, request).search().connections.isEmpty());

        // With the filter "1", every trip found has a single section, ridden on Bus 1.
        request.lineFilter = new String[]{"1"};
        List<Connection> found = new ConnectionRequest(app, request).search().connections;
        assertFalse(found.isEmpty());
        for (Connection connection : found) {
            assertEquals(1, connection.getSectionCount());
            assertEquals("Bus 1", ((JourneySection) connection.getSection(0)).journey.getName());
        }
    }

    @Test
    public void aLineOfALocationShowsItsStatusAndMessages() {
        LocationInfoScreen info = openLocationInfo();
        waitFor(() -> info.productsAdapter.getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the Tram 2 entry of the stop's product list to open its line info.
        click(app, "Tram 2");
        LineInfoFragment line = (LineInfoFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The wait ends once the loading view is gone, that is once the status and messages are
        // shown.
        waitFor(() -> line.loadingView.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Tram 2", "Disruption", "Tram 2: Disruption\nTrack works between Westend and Schillerstraße: replacement buses run."),
                texts(line.getView()));

        // Back leads to the location info again, so the next line can be tapped.
        app.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(app, "Bus 1");
        LineInfoFragment quiet = (LineInfoFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // A line without messages keeps the loading view and shows its text view instead, which is
        // what this wait detects.
        waitFor(() -> quiet.loadingView.textView.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // Normal status, with the loading view's text giving the no-messages line.
        assertEquals(List.of("Bus 1", "Normal service", "No current messages for this line."), texts(quiet.getView()));
    }

    /**
     * Opens the line filter from the Departures tab's options.
     */
    private LineFilterFragment openLineFilter() {
        // find returns the label's own view; the click handler is on the enclosing ComplexButton,
        // so the loop climbs the parents until it reaches it.
        View title = find(openOptions(), "Line filter");
        while (!(title instanceof ComplexButton)) {
            title = (View) title.getParent();
        }
        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The line filter replaces the options as the main screen.
        return (LineFilterFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
    }

    /**
     * Opens the Departures tab's options; returns their view.
     */
    private View openOptions() {
        // The view tagged "stationtable" in the bottom navigation opens the Departures tab.
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WellaLinRequestFragment request = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        request.getOptionsButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the root view of the options screen that the options button opened.
        return app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN).getView();
    }

    /**
     * Goes back from the line filter and the options, which saves them, and searches again.
     */
    private LocationScreen searchAfterOptions() {
        app.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back leaves the line filter; the options screen must be showing before the
        // second back leaves it too.
        assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof WellaLinScreen);
        app.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Searches at 12:00, with the store's current location and the saved options.
        return search(12, 0);
    }

    /**
     * Opens the location info of the stop nearest to the device position, beside Marktplatz, from
     * the Departures tab's nearby stops.
     */
    private LocationInfoScreen openLocationInfo() {
        positionAtMarktplatz(app);
        NearbyLocationsFragment nearby = openNearby(app);
        // Taps the first, nearest entry of the nearby stops by its text.
        click(app, texts(nearby.resultList).get(0));
        return (LocationInfoScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
    }

    /** Allows the location and makes the device's last known position one beside Marktplatz. */
    static void positionAtMarktplatz(Activity activity) {
        // Without the granted permission the app could not read the position set below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(50.1101);
        position.setLongitude(8.6801);
        position.setAccuracy(10);
        position.setTime(System.currentTimeMillis());
        // Only a last known position is set; no location updates are sent.
        shadowOf((LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
    }

    /** Opens the nearby stops from the Departures tab and waits until they are listed. */
    static NearbyLocationsFragment openNearby(TalnolorApp app) {
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN)).getNearbyLocationsButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NearbyLocationsFragment nearby = (NearbyLocationsFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // Waits until the nearby list has at least one stop, so callers can tap the first.
        waitFor(() -> nearby.adapter.getItemCount() > 0);
        return nearby;
    }

    /**
     * Picks the station in the Departures tab's location search, sets the time and taps Search.
     */
    private LocationScreen searchBoard(String input, String station, int hour, int minute) {
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WellaLinRequestFragment request = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // Tapping the station field opens the location search as the main screen.
        request.getStationInput().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationSearchScreen search = (LocationSearchScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        search.searchInput.setText(input);
        // Waits for the search started by typing to finish before tapping a result by name.
        waitFor(() -> !search.searching);
        click(app, station);
        // The picked station is now in the request, so search only has to set the time.
        return search(hour, minute);
    }

    private LocationScreen search(int hour, int minute) {
        // Switching to the tab again returns to the request fragment, whatever screen is showing.
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WellaLinRequestFragment request = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The time goes into the shared store before Search is tapped, so the request uses it.
        StationTableRequestStore.instance.setDateTime(today(hour, minute));
        request.getSearchButton().performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof LocationScreen);
        LocationScreen board = (LocationScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // Waits until entries exist and progress is not TRUE, so an empty board, with entries set
        // but no rows, also returns.
        waitFor(() -> board.viewModel.entries.getValue() != null && !Boolean.TRUE.equals(board.viewModel.progressVisible.getValue()));
        return board;
    }

    /**
     * Today's date at the given hour and minute in the default time zone, with seconds and
     * milliseconds zeroed; today(12, 0) gives today at 12:00:00.000.
     */
    static DateAndTime today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new DateAndTime(calendar.getTimeInMillis());
    }

    /** Lays the activity's window out and taps the view with the text. */
    static void click(Activity activity, String text) {
        // Lays out the window first, so list rows exist as views before the search by text.
        layOut(activity);
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(activity.getWindow().getDecorView(), text);
        // The text is the failure message, so a missing row names what was sought.
        assertNotNull(text, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the texts depth-first in view order, parents before children. EditTexts are left
     * out, so typed input is not counted, as are empty and non-visible TextViews. A hidden group's
     * children are still visited, because visibility is checked only on each TextView itself.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && !(view instanceof android.widget.EditText) && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
