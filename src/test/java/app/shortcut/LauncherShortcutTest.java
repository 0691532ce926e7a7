package app.shortcut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

import app.location.LocationRequester;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.shortcuts.ShortcutCandidate;
import nearby.LocationScreen;

/**
 * A departure board search becomes a dynamic launcher shortcut; starting the app from it lands on
 * the board of its station and counts the use.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherShortcutTest {

    @Before
    public void freshDatabase() {
        AppDatabase.instance = null;
    }

    @Test
    public void boardSearchBecomesShortcutThatOpensItsBoard() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        idle();
        WellaLinRequestFragment board = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        board.getLocationRequester().setLocation(new Location("Lindenplatz", Location.TYPE_STATION, 8403000, 49006000), LocationRequester.ID_STATION);
        idle();
        board.getSearchButton().performClick();

        ShortcutManager shortcutManager = app.getSystemService(ShortcutManager.class);
        for (int i = 0; i < 100 && shortcutManager.getDynamicShortcuts().isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof LocationScreen);
        List<ShortcutInfo> shortcuts = shortcutManager.getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals("Lindenplatz", shortcuts.get(0).getShortLabel().toString());

        Intent intent = shortcuts.get(0).getIntent();
        TalnolorApp launched = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        idle();
        for (int i = 0; i < 100 && !(launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof LocationScreen); i++) {
            Thread.sleep(50);
            idle();
        }
        LocationScreen result = (LocationScreen) launched.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals("Lindenplatz", result.request.station.getName());

        // The search counted 10, the launch from the shortcut 1 more (the second use within 15
        // minutes), and the search it started 1 more.
        ShortcutDaoImpl dao = (ShortcutDaoImpl) new ShortcutController(app).database;
        int priority = 0;
        for (int i = 0; i < 100 && priority < 12; i++) {
            Thread.sleep(50);
            idle();
            List<ShortcutCandidate> candidates = Executors.newSingleThreadExecutor().submit(dao::getTopCandidates).get();
            priority = candidates.isEmpty() ? 0 : candidates.get(0).getPriority();
        }
        assertEquals(12, priority);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
