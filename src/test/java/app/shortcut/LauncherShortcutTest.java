/*
 * Checks the two ways a launcher shortcut is made: a departure board search becomes a dynamic
 * shortcut, and the editor reached from the trip results pins one. The intent of each shortcut is
 * passed to a newly built activity to see which screen it opens. AppDatabase is nulled and
 * Histories reset before each test, and Histories again after it, so use counts start from zero.
 * The waits are inline loops of up to 500 rounds of a 50 ms sleep and a main-looper idle.
 */
package app.shortcut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

import app.favorites.Histories;
import app.location.LocationRequester;
import app.planner.actions.ConnectionRequestScreen;
import app.request.StopSearchDispatcher;
import app.screens.ShortcutEditorFragment;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import nearby.LocationScreen;
import quickwalk.QuickWalkRequest;
import screen.ToolbarButton;

/**
 * A departure board search becomes a dynamic launcher shortcut; starting the app from it lands on
 * the board of its station and counts the use.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherShortcutTest {

    @Before
    public void freshDatabase() {
        AppDatabase.instance = null;
        Histories.reset();
    }

    @After
    public void dropRepositories() {
        Histories.reset();
    }

    @Test
    public void boardSearchBecomesShortcutThatOpensItsBoard() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        // The board screen is reached through the bottom navigation view tagged "stationtable".
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        idle();
        WellaLinRequestFragment board = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The station is set directly on the location requester instead of through a stop search.
        board.getLocationRequester().setLocation(new Location("Lindenplatz", Location.TYPE_STATION, 8403000, 49006000), LocationRequester.ID_STATION);
        idle();
        board.getSearchButton().performClick();

        ShortcutManager shortcutManager = app.getSystemService(ShortcutManager.class);
        // The shortcut appears later, so it is polled for.
        for (int i = 0; i < 500 && shortcutManager.getDynamicShortcuts().isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        // By then the board search has opened its result screen.
        assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof LocationScreen);
        List<ShortcutInfo> shortcuts = shortcutManager.getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals("Lindenplatz", shortcuts.get(0).getShortLabel().toString());

        Intent intent = shortcuts.get(0).getIntent();
        // The shortcut's intent builds a second activity; the first one is left as it is.
        TalnolorApp launched = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        idle();
        for (int i = 0; i < 500 && !(launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof LocationScreen); i++) {
            Thread.sleep(50);
            idle();
        }
        LocationScreen result = (LocationScreen) launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals("Lindenplatz", result.request.station.getName());

        // The search counted 10, the launch from the shortcut 1 more (the second use within 15
        // minutes), and the search it started 1 more.
        ShortcutDaoImpl dao = (ShortcutDaoImpl) new ShortcutController(app).database;
        // Polls until the top priority reaches 12; an empty candidate list counts as 0. Each round
        // runs the DAO query on a new single-thread executor.
        int priority = 0;
        for (int i = 0; i < 500 && priority < 12; i++) {
            Thread.sleep(50);
            idle();
            List<ShortcutCandidate> candidates = Executors.newSingleThreadExecutor().submit(dao::getTopCandidates).get();
            priority = candidates.isEmpty() ? 0 : candidates.get(0).getPriority();
        }
        assertEquals(12, priority);
    }

    @Test
    public void shortcutEditorPinsTripSearchThatOpensItsResults() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        // The trip request is set on the shared dispatcher, and the planner is read as the main
        // screen after idling.
        StopSearchDispatcher.setRequest(new QuickWalkRequest(new Location("Lindenplatz", Location.TYPE_STATION, 8403000, 49006000),
                new Location("Schlossgarten", Location.TYPE_STATION, 8404000, 49013000), null));
        idle();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        ((ConnectionRequestHeaderView) planner.requireView().findViewById(de.talnolor.common.R.id.connection_request_header)).searchButton.performClick();
        idle();
        ConnectionScreenHelper results = (ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // Every menu action of the results is run; they must end on the shortcut editor, or the
        // cast below fails.
        for (ToolbarButton action : results.getMenuActions()) {
            action.runAction();
        }
        idle();

        ShortcutEditorFragment editor = (ShortcutEditorFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // The editor proposes "start → target" as the name, with U+2192 as the arrow.
        assertEquals("Lindenplatz \u2192 Schlossgarten", editor.nameInput.getText().toString());
        editor.nameInput.setText("Work");
        // With automatic request on, the pinned shortcut opens the results directly, not only the
        // planner.
        editor.autoRequestCheck.setChecked(true);
        editor.addButton.performClick();
        idle();

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("Work", pinned.get(0).getShortLabel().toString());
        TalnolorApp launched = Robolectric.buildActivity(TalnolorApp.class, pinned.get(0).getIntent()).setup().get();
        idle();
        ConnectionScreenHelper shown = (ConnectionScreenHelper) launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals("Schlossgarten", shown.request.target.getName());
        // Back leads to the planner with the request.
        launched.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ConnectionRequestScreen);
        assertEquals("Lindenplatz", StopSearchDispatcher.getRequest().start.getName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
