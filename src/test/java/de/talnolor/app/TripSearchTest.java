package de.talnolor.app;

import static de.talnolor.app.MapsTest.titles;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.connection.details.ConnectionDetailsScreen;
import app.data.Connection;
import app.favorites.Histories;
import app.planner.actions.CombinedConnectionDepartureFragment;
import app.planner.actions.CombinedRequestResultFragment;
import app.planner.actions.ConnectionRequestScreen;
import app.request.StopSearchDispatcher;
import app.screens.ConnectionOptionsView;
import app.screens.JourneyDetailsScreen;
import app.screens.LocationSearchScreen;
import app.screens.NewRequestProfileFragment;
import app.screens.ProfileListFragment;
import app.screens.TabSelectRunnable;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.DetailedSeekBar;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.TabbedViewPagerHelper;
import quickwalk.QuickWalkRequest;
import requestprofiles.RequestProfiles;
import screen.BackDispatcher;
import screen.ToolbarButton;
import storage.CacheStore;

/**
 * The trip search from the start screen with the journey-planner stand-in running: From and To
 * picked in the location search, a time, Search, the overview of the server's connections and
 * its earlier and later pages, and the app's messages for no connection and equal locations.
 */
@RunWith(RobolectricTestRunner.class)
public class TripSearchTest {

    /**
     * Reassigned in the combined-planner test, which builds the activity again under other
     * settings.
     */
    private TalnolorApp app;

    @Before
    public void start() {
        // The planner's current request outlives a test: each starts without one.
        StopSearchDispatcher.setRequest(new QuickWalkRequest(null, null, null));
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.journeyPlanner();
        idle();
    }

    /** The searches' history and the chosen sort order stay out of later tests. */
    @After
    public void forgetChoices() {
        Histories.reset();
        // The sort order is stored in AppSettings, so the sort-order test would otherwise change
        // the order seen by later tests.
        CacheStore.getStore("AppSettings").remove("connectionSortMode");
    }

    @Test
    public void searchShowsTheServersConnectionsAndLaterAddsMore() {
        ConnectionScreenHelper overview = search("haupt", "Hauptbahnhof", "ostb", "Ostbahnhof", 12, 0);
        // Bus 1 leaves Hauptbahnhof at 12:10, reaches Marktplatz at 12:16; Tram 2 leaves there at
        // 12:23 and reaches Ostbahnhof at 12:27.
        assertEquals(4, overview.listView.getChildCount());
        ConnectionView row = (ConnectionView) overview.listView.getChildAt(0);
        // 17 min is 12:10 to 12:27, and 1 change is the switch from Bus 1 to Tram 2 at Marktplatz.
        assertEquals("12:10 \u2013 12:27\nHauptbahnhof \u2192 Ostbahnhof\n17 min, 1 change", row.summaryView.getText().toString());
        assertEquals(List.of("Bus 1", "Tram 2"), row.productsView.items.stream().map(item -> item.text).collect(Collectors.toList()));
        assertTrue(overview.headerView.getText().toString().startsWith("Hauptbahnhof \u2192 Ostbahnhof\nDeparture"));

        overview.laterButton.performClick();
        waitFor(() -> !overview.loading);
        // Later appends a page of four, making 4 + 4 = 8 rows. Index 4, the first of the new page,
        // departs at 13:30.
        assertEquals(8, overview.listView.getChildCount());
        assertTrue(summary(overview.listView.getChildAt(4)).startsWith("13:30 \u2013"));
        overview.earlierButton.performClick();
        waitFor(() -> !overview.loading);
        // Earlier prepends another four, making 12 rows, and the new first row departs at 10:50.
        assertEquals(12, overview.listView.getChildCount());
        assertTrue(summary(overview.listView.getChildAt(0)).startsWith("10:50 \u2013"));

        // Back while a search runs: its result comes to a screen without view.
        overview.laterButton.performClick();
        app.screenNavigation.goBack();
        idle();
        waitFor(() -> !overview.loading);
        // The count is read from connectionList because the list view is gone; the late page still
        // brings it from 12 to 16.
        assertEquals(16, overview.connectionList.getConnectionCount());
    }

    @Test
    public void aTapShowsTheDetailsWithEachSectionsStopsAndRefreshAsksTheServerAgain() {
        ConnectionScreenHelper overview = search("haupt", "Hauptbahnhof", "ostb", "Ostbahnhof", 12, 0);
        // Tapping a row makes the details screen the MAIN screen.
        overview.listView.getChildAt(0).performClick();
        idle();
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        List<String> texts = texts(details.contentLayout);
        // Marktplatz appears twice, as Bus 1's arrival and as Tram 2's departure.
        assertEquals(List.of("Hauptbahnhof", "Kaiserstraße", "Marktplatz", "Marktplatz", "Ostbahnhof"), stopNames(details));
        assertTrue(texts.toString(), texts.containsAll(List.of("12:10", "12:13", "12:16", "12:23", "12:27")));

        Connection shown = details.connection;
        details.refresh();
        // refresh asks the server again. The result must be a new Connection object with the same
        // id and the same stops.
        waitFor(() -> !details.reloading);
        assertNotSame(shown, details.connection);
        assertEquals(shown.getId(), details.connection.getId());
        assertEquals(List.of("Hauptbahnhof", "Kaiserstraße", "Marktplatz", "Marktplatz", "Ostbahnhof"), stopNames(details));

        // A connection the server does not know any more: its message is shown.
        details.connection.setId("20240101;1-0-1210@1003@1001");
        details.refresh();
        // The toast carries the server's message, and reloading must also end after the failure.
        waitFor(() -> "The connection does not exist.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.reloading);
    }

    @Test
    public void aSectionTapShowsTheJourneyWithAllItsStops() {
        ConnectionScreenHelper overview = search("haupt", "Hauptbahnhof", "ostb", "Ostbahnhof", 12, 0);
        overview.listView.getChildAt(0).performClick();
        idle();
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The first ProductLineView in the details belongs to the first section, Bus 1, and is
        // found by type.
        find(details.contentLayout, ProductLineView.class).performClick();
        idle();
        JourneyDetailsScreen journey = (JourneyDetailsScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The journey loads off the main thread, so its list is polled until it is ready to
        // display.
        waitFor(() -> journey.connectionListFragment.isReadyToDisplay());
        // Bus 1 goes on from Marktplatz, where the section ends, to Rathaus and Stadtpark.
        assertEquals(5, journey.journey.getAllStops().getStopCount());
        List<String> texts = texts(journey.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Bus 1", "Stadtpark", "Hauptbahnhof", "12:10", "Kaiserstraße", "12:16", "Marktplatz")));
    }

    @Test
    public void theWhenButtonSuggestsTheNextDeparturesAtTheStartAndTheChosenOneIsSearched() {
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        pick(app, planner, true, "haupt", "Hauptbahnhof");
        pick(app, planner, false, "ostb", "Ostbahnhof");
        View when = planner.rootView.findViewById(de.talnolor.common.R.id.button_datetime);
        // The first tap opens the date and time dialog to set 12:00. The second tap reopens it,
        // now with departures from Hauptbahnhof to choose from.
        when.performClick();
        idle();
        chooseTime(12, 0);
        when.performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Bus 1 leaves Hauptbahnhof every 20 minutes.
        waitFor(() -> find(dialog, "12:50") != null);
        assertNotNull(find(dialog, "12:10"));
        // 12:10 must be offered as well. Tapping 12:30 moves the dialog's TimePicker to minute 30.
        find(dialog, "12:30").performClick();
        TimePicker time = (TimePicker) find(dialog, TimePicker.class);
        assertEquals(30, time.getMinute());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        header(planner).searchButton.performClick();
        idle();
        ConnectionScreenHelper overview = (ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        waitFor(() -> !overview.loading);
        assertTrue(summary(overview.listView.getChildAt(0)), summary(overview.listView.getChildAt(0)).startsWith("12:30 \u2013"));
    }

    @Test
    public void theDetailsShowTheConnectionOnTheMapAndLinkTheFaresPage() {
        ConnectionScreenHelper overview = search("haupt", "Hauptbahnhof", "ostb", "Ostbahnhof", 12, 0);
        overview.listView.getChildAt(0).performClick();
        idle();
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        details.mapButton.performClick();
        idle();
        // The map is built asynchronously, and two polylines, one per section, mark it as drawn.
        waitFor(() -> details.mapFragment.mapComponent != null && details.mapFragment.mapComponent.googleMap != null
                && details.mapFragment.mapComponent.googleMap.map.polylines.size() == 2);
        // Bus 1 to Marktplatz, then Tram 2 to Ostbahnhof, each with its stops.
        List<String> markers = titles(details.mapFragment.mapComponent.googleMap.map);
        assertEquals(List.of("Hauptbahnhof", "Kaiserstraße", "Marktplatz", "Marktplatz", "Ostbahnhof"), markers);
        // While the map shows, the sections' container is GONE. A second tap removes the map
        // fragment and shows the sections again.
        assertEquals(View.GONE, details.mapContainer.getVisibility());
        details.mapButton.performClick();
        idle();
        assertFalse(details.mapFragment.isAdded());
        assertEquals(View.VISIBLE, details.mapContainer.getVisibility());
        // Once the sections have faded in, the map shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        details.mapButton.performClick();
        idle();
        assertEquals(View.GONE, details.mapContainer.getVisibility());

        // All in zone A: its fares, and the button to their page.
        measureWindow();
        assertTrue(texts(details.tariffList).toString(), texts(details.tariffList).containsAll(List.of("Single ticket City", "2.90 EUR", "Day ticket")));
        assertEquals("Zone A (City)", details.tariffButton.getText().toString());
        details.tariffButton.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        // journeyPlanner() returns the running server's base URL without starting a second server,
        // so the expected fares address is built from it.
        assertEquals(StubServers.journeyPlanner() + "fares?zones=A", page.getDataString());
    }

    @Test
    public void optionsSavedByBackGoIntoTheSearchAndResetClearsThem() {
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        pick(app, planner, true, "haupt", "Hauptbahnhof");
        pick(app, planner, false, "ostb", "Ostbahnhof");
        // optionsAction opens the options screen for the current request.
        planner.optionsAction.execute();
        idle();
        ConnectionOptionsView options = (ConnectionOptionsView) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The first row in the options container is the time row. Child 0 shows the time, and
        // child 1 is visible only once a time is set; clicking child 1 clears the time again.
        ViewGroup timeRow = (ViewGroup) ((ViewGroup) options.getView().findViewById(de.talnolor.common.R.id.layout_options_container)).getChildAt(0);
        assertEquals("Now", ((TextView) timeRow.getChildAt(0)).getText().toString());
        timeRow.getChildAt(0).performClick();
        idle();
        chooseTime(12, 0);
        assertEquals(View.VISIBLE, timeRow.getChildAt(1).getVisibility());
        // At most 0 changes: only direct connections.
        DetailedSeekBar changes = (DetailedSeekBar) find(options.getView(), DetailedSeekBar.class);
        assertEquals("Maximum changes", changes.titleView.getText().toString());
        // onStopTrackingTouch is called by hand, as at the end of a drag, because setting the
        // progress in code does not simulate a touch.
        changes.seekBar.setProgress(0);
        shadowOf(changes.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(changes.seekBar);
        ConnectionScreenHelper overview = searchAfterOptions(planner);
        assertEquals(List.of("No connections found"), texts(overview.listView));

        app.screenNavigation.goBack();
        idle();
        planner.optionsAction.execute();
        idle();
        ConnectionOptionsView again = (ConnectionOptionsView) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // Reset is the options menu action. Clicking the time row's second child clears the time,
        // which must read Now again before 12:00 is set anew.
        menu(again, de.talnolor.common.R.string.haf_reset);
        ViewGroup resetRow = (ViewGroup) ((ViewGroup) again.getView().findViewById(de.talnolor.common.R.id.layout_options_container)).getChildAt(0);
        resetRow.getChildAt(1).performClick();
        assertEquals("Now", ((TextView) resetRow.getChildAt(0)).getText().toString());
        resetRow.getChildAt(0).performClick();
        idle();
        chooseTime(12, 0);
        ConnectionScreenHelper withChanges = searchAfterOptions(planner);
        assertTrue(withChanges.connectionList.getConnectionCount() > 0);
        // The number of changes is the section count minus one, so 2 sections give the 1 change
        // that the reset options allow again.
        assertEquals(1, withChanges.connectionList.get(0).getSectionCount() - 1);
    }

    @Test
    public void theRequestsOptionsAreSavedAsAProfileListedChosenAndDeleted() {
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        pick(app, planner, true, "haupt", "Hauptbahnhof");
        pick(app, planner, false, "rath", "Rathaus");
        planner.optionsAction.execute();
        idle();
        ConnectionOptionsView options = (ConnectionOptionsView) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        DetailedSeekBar changes = (DetailedSeekBar) find(options.getView(), DetailedSeekBar.class);
        changes.seekBar.setProgress(0);
        shadowOf(changes.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(changes.seekBar);
        // Trams only (the Bus group unchecked).
        find(options.getView(), "Bus").performClick();
        assertEquals("1", options.getCurrentOptions().products);
        // The new profile stores the current options, a change limit of 0 and Bus unchecked.
        // Creating it returns to the same options screen.
        menu(options, de.talnolor.common.R.string.haf_profiles_new_title);
        NewRequestProfileFragment newProfile = (NewRequestProfileFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        newProfile.nameInput.editText.setText("Direct");
        newProfile.createButton.performClick();
        idle();
        assertSame(options, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));

        menu(options, de.talnolor.common.R.string.haf_reset);
        // Reset must drop the change limit and check Bus again, so that choosing the profile
        // visibly restores both.
        assertNull(options.getCurrentOptions().getOption(QuickWalkRequest.OPTION_MAX_CHANGES));
        assertTrue(((CheckBox) find(options.getView(), "Bus")).isChecked());
        menu(options, de.talnolor.common.R.string.haf_option_profile_select);
        ProfileListFragment list = (ProfileListFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        measureWindow();
        idle();
        View row = find(list.getView(), "Direct");
        ((View) row.getParent()).performClick();
        idle();
        assertSame(options, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));
        // Choosing the profile brings back the stored change limit of 0 and the unchecked Bus box.
        assertEquals(0, options.getCurrentOptions().getOption(QuickWalkRequest.OPTION_MAX_CHANGES));
        assertFalse(((CheckBox) find(options.getView(), "Bus")).isChecked());
        // Only Bus 1 runs from Hauptbahnhof to Rathaus: with trams only, the stand-in finds none.
        assertEquals(List.of("No connections found"), texts(searchAfterOptions(planner).listView));
        app.screenNavigation.goBack();
        idle();
        planner.optionsAction.execute();
        idle();
        options = (ConnectionOptionsView) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);

        menu(options, de.talnolor.common.R.string.haf_option_profile_select);
        ProfileListFragment again = (ProfileListFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        measureWindow();
        idle();
        ((View) find(again.getView(), "Direct").getParent()).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(RequestProfiles.getManager().contains("Direct"));
        // The profile is gone from the manager and from the list's adapter.
        assertEquals(0, again.adapter.getCount());
    }

    /** Runs the screen's menu action with the title. */
    private static void menu(BackDispatcher screen, int title) {
        // A copy is iterated so the loop stays valid if an action changes menuActions. Every
        // action with the title runs.
        for (ToolbarButton action : new ArrayList<>(screen.menuActions)) {
            if (action.getTitleResId() == title) {
                action.execute();
            }
        }
        idle();
    }

    @Test
    public void combinedPlannerTabsAndTheUnifiedPlannerShowTheRequestAndItsResults() {
        try {
            // The stored main stack makes the activity start on the combined planner. The finally
            // block removes it even if an assertion fails.
            CacheStore.get("appstack").put("mainstack", "combined_planner");
            app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
            idle();
            CombinedConnectionDepartureFragment combined = (CombinedConnectionDepartureFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
            TabbedViewPagerHelper tabs = combined.tabHelper.getValue();
            assertEquals("Connections", tabs.tabLayout.getTabAt(0).getText().toString());
            assertTrue(combined.getTabs().get(0).screen instanceof ConnectionRequestScreen);
            assertTrue(combined.getTabs().get(1).screen instanceof WellaLinRequestFragment);
            // TabSelectRunnable selects tab 1 as a tab tap would.
            new TabSelectRunnable(combined, 1).run();
            idle();
            assertEquals(1, tabs.viewPager.getCurrentItem());
        } finally {
            CacheStore.get("appstack").remove("mainstack");
        }

        // In layout mode 1 the start screen is the unified planner. The assertSame checks below
        // require the MAIN screen to stay the same while the request is filled in and searched.
        MainConfig.VALUES.values.setProperty("UNIFIED_PLANNER_LAYOUT_MODE", "1");
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        CombinedRequestResultFragment unified = (CombinedRequestResultFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        pick(app, unified.topScreenFragment, true, "haupt", "Hauptbahnhof");
        pick(app, unified.topScreenFragment, false, "rath", "Rathaus");
        assertSame(unified, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));
        header(unified.topScreenFragment).searchButton.performClick();
        idle();
        // The results go into the unified planner's bottom screen instead of a new MAIN screen.
        ConnectionScreenHelper results = (ConnectionScreenHelper) unified.bottomScreen;
        waitFor(() -> results.connectionList != null);
        assertSame(unified, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));
        // Only Bus 1 runs from Hauptbahnhof to Rathaus, so the first result has 0 changes.
        assertTrue(summary(results.listView.getChildAt(0)), summary(results.listView.getChildAt(0)).contains("Hauptbahnhof \u2192 Rathaus\n9 min, 0 changes"));
    }

    private static List<String> stopNames(ConnectionDetailsScreen details) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < details.contentLayout.getChildCount(); i++) {
            // Only StopLineView children count, in layout order, so a stop shared by two sections
            // is listed twice.
            if (details.contentLayout.getChildAt(i) instanceof StopLineView) {
                names.add(((StopLineView) details.contentLayout.getChildAt(i)).stopData.stop.getLocation().getName());
            }
        }
        return names;
    }

    @Test
    public void anotherSortOrderSearchesAgainAndSortsTheConnections() {
        ConnectionScreenHelper overview = search("haupt", "Hauptbahnhof", "ostb", "Ostbahnhof", 12, 0);
        assertEquals("DEPARTURE", overview.sortHeader.getText().toString());
        // The window is measured so that the sort options exist as views before find looks for
        // DURATION.
        measureWindow();
        find(overview.sortOptions, "DURATION").performClick();
        idle();
        waitFor(() -> !overview.loading && overview.connectionList != null);
        assertEquals("DURATION", overview.sortHeader.getText().toString());
        // 12 min (12:30), 17 min (12:10, 13:10), 22 min (12:50).
        assertTrue(summary(overview.listView.getChildAt(0)), summary(overview.listView.getChildAt(0)).startsWith("12:30 \u2013 12:42"));
        // Of the four connections, index 3 holds the longest, 12:50 to 13:12 at 22 min.
        assertTrue(summary(overview.listView.getChildAt(3)).startsWith("12:50 \u2013 13:12"));
    }

    @Test
    public void noConnectionAndEqualLocationsShowTheAppsMessages() {
        ConnectionScreenHelper overview = search("haupt", "Hauptbahnhof", "rath", "Rathaus", 23, 55);
        assertEquals(List.of("No connections found"), texts(overview.listView));

        app.screenNavigation.goBack();
        idle();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // Setting To to the same place as From makes the app refuse the search with a toast.
        pick(app, planner, false, "haupt", "Hauptbahnhof");
        header(planner).searchButton.performClick();
        idle();
        assertEquals("Start and destination are the same", ShadowToast.getTextOfLatestToast());
    }

    /** Picks From and To, sets the time today with the When button, taps Search and waits for the overview's result. */
    private ConnectionScreenHelper search(String fromText, String from, String toText, String to, int hour, int minute) {
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        pick(app, planner, true, fromText, from);
        pick(app, planner, false, toText, to);
        planner.rootView.findViewById(de.talnolor.common.R.id.button_datetime).performClick();
        idle();
        chooseTime(hour, minute);
        header(planner).searchButton.performClick();
        idle();
        ConnectionScreenHelper overview = (ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The overview is taken right after the tap, and its loading flag is then polled.
        waitFor(() -> !overview.loading);
        return overview;
    }

    /** Chooses the time today in the date and time dialog that is open and confirms it. */
    private static void chooseTime(int hour, int minute) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = (DatePicker) find(dialog.getWindow().getDecorView(), DatePicker.class);
        Calendar today = Calendar.getInstance();
        // The date is set to today in the default time zone, so only the time differs. Calendar's
        // zero-based month matches what DatePicker.updateDate expects.
        date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        // Confirming closes the dialog and hands the chosen date and time to the screen that
        // opened it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the planner's From (start) or To: types the text in the location search and taps the row with the name. */
    static void pick(TalnolorApp app, ConnectionRequestScreen planner, boolean start, String text, String name) {
        ConnectionRequestHeaderView header = header(planner);
        (start ? header.startView : header.targetView).performClick();
        idle();
        LocationSearchScreen search = (LocationSearchScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        search.searchInput.setText(text);
        // Typing starts the search. Once it has ended, the window is laid out so the result rows
        // exist. The row whose text equals name exactly is then tapped.
        waitFor(() -> !search.searching);
        layOut(app);
        View row = find(search.getView(), name);
        assertNotNull(name, row);
        row.performClick();
        idle();
    }

    /** Lays the window out at its size, so that list rows exist. */
    private void measureWindow() {
        View decor = app.getWindow().getDecorView();
        // Measures at the decor's current size only. Unlike layOut it does not call layout.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        idle();
    }

    /** Measures and lays the activity's window out at its size, as a frame does, so that list rows exist. */
    static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        // Laying out at the measured bounds places the children, so lists create their rows.
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
    }

    static ConnectionRequestHeaderView header(ConnectionRequestScreen planner) {
        // The header holds the From and To fields and the Search button that the tests tap.
        return planner.rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
    }

    private static void idle() {
        // Runs every task that is due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the searches answer from other threads. */
    static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of idle, a 25 ms sleep and idle again, about 5 seconds of sleep in
        // all. Idling on both sides of the sleep delivers results posted from other threads while
        // it lasted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
            idle();
        }
        // The condition is checked once more, so a timeout fails here and not at a later, less
        // clear assertion.
        assertTrue(condition.getAsBoolean());
    }

    /** The times, stops and duration of a connection row. */
    static String summary(View row) {
        for (String text : texts(row)) {
            // The first visible text with an en dash is the row's summary, e.g. "12:10 –
            // 12:27\nHauptbahnhof → Ostbahnhof\n17 min, 1 change". A row without one gives null,
            // which then shows as the assertion message.
            if (text.contains("\u2013")) {
                return text;
            }
        }
        return null;
    }

    public static View find(View view, Class<?> type) {
        // Searches depth first, the view before its children, and returns the first match in that
        // order.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View view, String text) {
        // An exact, case-sensitive match on any TextView, including buttons and check boxes,
        // whether it is visible or not.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only visible TextViews with text count. Children are still searched when their parent is
        // not visible, so a visible child under a hidden parent is collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Leaves the options by back, where the planner shows again, and searches: the overview once
     * it has loaded.
     */
    private ConnectionScreenHelper searchAfterOptions(ConnectionRequestScreen planner) {
        // Back goes through the activity's OnBackPressedDispatcher, as the system back does, which
        // leaves the options with their choices kept.
        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // The planner must be the MAIN screen again before its Search button is tapped.
        assertSame(planner, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));
        header(planner).searchButton.performClick();
        idle();
        ConnectionScreenHelper overview = (ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        waitFor(() -> !overview.loading);
        return overview;
    }
}
