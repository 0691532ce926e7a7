/*
 * Drives the departure board and the trip planner end to end and reads their history tabs through
 * view indices. Each board search sets a station, starts the search, waits for the LocationScreen
 * and goes back; the rows that this leaves are then read, pinned and tapped. The planner test runs
 * a trip search against the journey planner server, edits the history on HistoryScreen, and checks
 * that tapping an entry sets StopSearchDispatcher's request. The static database and histories are
 * reset around each test.
 */
package app.favorites;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.history.HistoryTabsHelper;
import app.location.LocationRequester;
import app.planner.actions.ConnectionRequestScreen;
import app.request.StopSearchDispatcher;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.app.StubServers;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import history.HistoryScreen;
import historytabs.HistoryTabs;
import nearby.LocationScreen;
import quickwalk.QuickWalkRequest;

/**
 * The departure board's history: two searches show up in its history tab, newest first; the
 * pinned one moves to the top and into the favourites tab, and tapping it fills the request
 * again for the next search. The planner's trip searches likewise; the history screen edits the
 * history.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJourneyTest {

    @Before
    public void freshRepositories() {
        // Drops the statically held database instance as well as the histories.
        AppDatabase.instance = null;
        Histories.reset();
    }

    @After
    public void dropRepositories() {
        Histories.reset();
    }

    @Test
    public void twoBoardSearchesInHistoryPinnedOneOpensAgain() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        // The board tab is found by the tag "stationtable".
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        idle();
        // Both searches use the same coordinates; only the names differ, and each leaves its own
        // history row.
        search(app, "Lindenplatz");
        search(app, "Schlossgarten");

        WellaLinRequestFragment board = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        HistoryTabsHelper tabs = board.getHistoryTabs();
        assertEquals("history", tabs.getCurrentTabTag());
        // Newest first: the second search is on top.
        assertEquals("[Schlossgarten, Lindenplatz]", rowTexts(tabs).toString());

        // Pin the older one: it moves to the top and is the only favourite.
        pinOf(rowOf(tabs, "Lindenplatz")).performClick();
        idle();
        // The pinned entry now sorts above the unpinned one, although it is older.
        assertEquals("[Lindenplatz, Schlossgarten]", rowTexts(tabs).toString());
        // Tab 1 is the favourites tab, which lists only pinned entries.
        tabs.tabLayout.getTabAt(1).select();
        idle();
        assertEquals("[Lindenplatz]", rowTexts(tabs).toString());

        // Tapping it takes it as the request; the search shows its board.
        labelOf(rowOf(tabs, "Lindenplatz")).performClick();
        // Tapping the label fills the station input; the search then shows a board for it.
        idle();
        assertEquals("Lindenplatz", board.getStationInput().getText().toString());
        board.getSearchButton().performClick();
        LocationScreen result = waitForBoard(app);
        assertEquals("Lindenplatz", result.request.station.getName());
    }

    @Test
    public void tripSearchInPlannerHistoryEditedOnHistoryScreen() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        StubServers.journeyPlanner();
        // Setting the request makes the planner the main screen once the looper is idled.
        StopSearchDispatcher.setRequest(new QuickWalkRequest(new Location("Marktplatz", Location.TYPE_STATION, 8680000, 50110000),
                new Location("Stadtpark", Location.TYPE_STATION, 8695000, 50116000), null));
        idle();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        ((ConnectionRequestHeaderView) planner.requireView().findViewById(de.talnolor.common.R.id.connection_request_header)).searchButton.performClick();
        idle();
        ConnectionScreenHelper overview = (ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // Waits up to about 10 seconds while the overview is loading, then goes back to the
        // planner.
        for (int i = 0; i < 500 && overview.loading; i++) {
            Thread.sleep(20);
            idle();
        }
        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Resets the request to one with no start or target.
        StopSearchDispatcher.setRequest(new QuickWalkRequest(null, null, null));
        HistoryTabs<?> tabs = planner.historyTabs;
        assertEquals("[Marktplatz \u2192 Stadtpark]", rowTexts(tabs).toString());

        // The history screen: in edit mode a tap deletes; undo is offered, done ends edit mode.
        ViewGroup content = (ViewGroup) ((ViewGroup) tabs.tabContents.get("history")).getChildAt(0);
        // Child 1 of the history tab's content opens HistoryScreen; child 0 is the list that
        // rows() reads.
        content.getChildAt(1).performClick();
        idle();
        HistoryScreen screen = (HistoryScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The first menu action turns on edit mode.
        screen.getMenuActions().get(0).runAction();
        idle();
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.requireView()).getChildAt(0)).getChildAt(0);
        labelOf((LinearLayout) list.getChildAt(0)).performClick();
        idle();
        // In edit mode the tap deletes the trip from both the list and HistoryProvider.
        assertEquals(0, list.getChildCount());
        assertTrue(HistoryProvider.getTrips().getItems().isEmpty());
        // Child 1 of the screen is the done button; it hides itself when edit mode ends.
        View done = ((ViewGroup) screen.requireView()).getChildAt(1);
        done.performClick();
        idle();
        assertEquals(View.GONE, done.getVisibility());

        // Outside edit mode a tap takes the entry as the request and goes back to the planner.
        HistoryProvider.addTripHistory(new QuickWalkRequest(new Location("Lindenplatz", Location.TYPE_STATION, 8403000, 49006000),
                new Location("Marktplatz", Location.TYPE_STATION, 8404000, 49009000), null));
        idle();
        // Outside edit mode the tap on the new entry returns to the same planner instance and sets
        // its target.
        labelOf((LinearLayout) list.getChildAt(0)).performClick();
        idle();
        assertSame(planner, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));
        assertEquals("Marktplatz", StopSearchDispatcher.getRequest().target.getName());
    }

    private static void search(TalnolorApp app, String station) throws Exception {
        WellaLinRequestFragment board = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The same coordinates are used for every station name.
        board.getLocationRequester().setLocation(new Location(station, Location.TYPE_STATION, 8403000, 49006000), LocationRequester.ID_STATION);
        idle();
        board.getSearchButton().performClick();
        // Checks the board searched the given station, then goes back so the next search starts
        // from the request screen.
        assertEquals(station, waitForBoard(app).request.station.getName());
        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private static LocationScreen waitForBoard(TalnolorApp app) throws Exception {
        // Polls up to 500 × 20 ms, about 10 seconds, until the main screen is a LocationScreen; if
        // it never is, the cast on return fails.
        for (int i = 0; i < 500 && !(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof LocationScreen); i++) {
            Thread.sleep(20);
            idle();
        }
        return (LocationScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
    }

    private static List<String> rowTexts(HistoryTabs<?> tabs) {
        List<String> texts = new ArrayList<>();
        for (LinearLayout row : rows(tabs)) {
            texts.add(labelOf(row).getText().toString());
        }
        return texts;
    }

    /**
     * Fails with the missing text named rather than returning null.
     */
    private static LinearLayout rowOf(HistoryTabs<?> tabs, String text) {
        for (LinearLayout row : rows(tabs)) {
            if (labelOf(row).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The entry rows of the shown tab: a label, a star and a delete button each.
     */
    private static List<LinearLayout> rows(HistoryTabs<?> tabs) {
        // The shown tab's view comes from tabContents by its tag; the rows are the children of its
        // first child's first child.
        ViewGroup content = (ViewGroup) ((ViewGroup) tabs.tabContents.get(tabs.getCurrentTabTag())).getChildAt(0);
        ViewGroup list = (ViewGroup) content.getChildAt(0);
        List<LinearLayout> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((LinearLayout) list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Child 0 of a row is the label; child 1 is the pin check box.
     */
    private static TextView labelOf(LinearLayout row) {
        return (TextView) row.getChildAt(0);
    }

    private static CheckBox pinOf(LinearLayout row) {
        return (CheckBox) row.getChildAt(1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
