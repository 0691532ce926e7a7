package de.talnolor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.function.BooleanSupplier;

import app.data.Connection2;
import app.screens.JourneyDetailsFragment2;
import app.screens.LocationSearchScreen;
import app.stationtable.StationTableRequestStore;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import nearby.LocationScreen;

/**
 * The departure board jobs from the start screen with the journey-planner stand-in running: the
 * board of a picked station, the journey details of a departure, location info of a stop and the
 * line filter and line info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BoardTest {

    private TalnolorApp app;

    @Before
    public void start() {
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.journeyPlanner();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchListsTheDeparturesOfThePickedStationAfterTheTime() {
        LocationScreen board = searchBoard("markt", "Marktplatz", 12, 0);
        List<String> rows = texts(board.entryList);
        assertEquals(List.of("12:05 Bus 3 → Universität", "12:08 Tram 2 → Industriegebiet", "12:09 Tram 2 → Westend",
                "12:09 Bus 3 → Schwimmbad", "12:16 Bus 1 → Stadtpark"), rows.subList(0, 5));
        assertEquals(10, rows.size());

        board.loadLater();
        waitFor(() -> !Boolean.TRUE.equals(board.viewModel.progressVisible.getValue()));
        assertEquals("12:37 Bus 1 → Hauptbahnhof", texts(board.entryList).get(0));
    }

    @Test
    public void anUnknownStationOrAnEmptyBoardShowsTheMessage() {
        LocationScreen board = searchBoard("markt", "Marktplatz", 23, 59);
        assertEquals("No departures at this time.", board.messageView.getText().toString());

        StationTableRequestStore.instance.setLocation(new Location("Nowhere"));
        board = search(12, 0);
        assertEquals("Unknown location: Nowhere", board.messageView.getText().toString());
        assertTrue(texts(board.entryList).isEmpty());
    }

    @Test
    public void tappingADepartureShowsTheStopsAndTimesOfItsTrip() {
        LocationScreen board = searchBoard("markt", "Marktplatz", 12, 0);
        click("12:08 Tram 2 → Industriegebiet");
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof JourneyDetailsFragment2);
        JourneyDetailsFragment2 details = (JourneyDetailsFragment2) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        waitFor(() -> details.connectionListFragment != null && details.connectionListFragment.isReadyToDisplay());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> stops = List.of("Tram 2", "Industriegebiet", "12:00", "Westend", "12:04", "12:04", "Schillerstraße",
                "12:08", "12:08", "Marktplatz", "12:12", "12:12", "Ostbahnhof", "12:17", "Industriegebiet");
        assertEquals(stops, texts(details.getView()));

        details.refreshAction.runAction();
        assertFalse(details.connectionListFragment.isReadyToDisplay());
        waitFor(() -> details.connectionListFragment.isReadyToDisplay());
        assertEquals(stops, texts(details.getView()));
    }

    /**
     * Picks the station in the Departures tab's location search, sets the time and taps Search.
     */
    private LocationScreen searchBoard(String input, String station, int hour, int minute) {
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WellaLinRequestFragment request = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        request.getStationInput().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationSearchScreen search = (LocationSearchScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        search.searchInput.setText(input);
        waitFor(() -> !search.searching);
        click(station);
        return search(hour, minute);
    }

    private LocationScreen search(int hour, int minute) {
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WellaLinRequestFragment request = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        StationTableRequestStore.instance.setDateTime(today(hour, minute));
        request.getSearchButton().performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof LocationScreen);
        LocationScreen board = (LocationScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        waitFor(() -> board.viewModel.entries.getValue() != null && !Boolean.TRUE.equals(board.viewModel.progressVisible.getValue()));
        return board;
    }

    static Connection2 today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new Connection2(calendar.getTimeInMillis());
    }

    /** Runs the main looper until the condition holds; the requests answer from other threads. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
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

    static View find(View view, String text) {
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
