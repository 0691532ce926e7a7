/*
 * Drives the launched activity through Robolectric: it opens settings, clicks the tracking button
 * and answers the dialog, then opens the departures tab and presses search. The receiver's hits
 * are fetched over HTTP and counted by their "/wellalin-request-triggered" marker. Each UI step
 * idles the main looper so posted work finishes before the next lookup. endSession resets the
 * static tracker session and the stored "tracking" setting so later tests start fresh.
 */
package de.talnolor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.screens.SettingsFragment;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.main.TalnolorApp;
import de.talnolor.tracking.Webbug;
import storage.CacheStore;

/**
 * Usage tracking: switched on in the settings, a departure search sends its hit to the receiver
 * that TRACKING_URL names; switched off, nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {

    @Test
    public void searchSendsItsHitOnlyWhileTrackingIsOn() throws Exception {
        String receiver = StubServers.usageReceiver();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();

        // Off, then on again: switching on starts the session with the HTTP tracker.
        switchTracking(app, false);
        // Earlier hits may already sit on the receiver, so only the change from this count is
        // checked.
        int before = count(hits(receiver));
        search(app);
        switchTracking(app, true);
        assertTrue(Webbug.sessionActive);
        search(app);

        String hits = hits(receiver);
        // The tracker sends on its own thread, so this polls up to 100 times at 50 ms (about 5 s)
        // and stops once the count changes.
        for (int i = 0; i < 100 && count(hits) == before; i++) {
            Thread.sleep(50);
            hits = hits(receiver);
        }
        // The search made while tracking was off must add nothing, so the total rises by exactly
        // one.
        assertEquals(hits, before + 1, count(hits));
    }

    private static int count(String hits) {
        // The limit -1 keeps trailing empty pieces, so a marker at the very end still counts:
        // "x/wellalin-request-triggered" splits into 2 pieces, giving 1.
        return hits.split("/wellalin-request-triggered", -1).length - 1;
    }

    @After
    public void endSession() {
        Webbug.forceEndSession();
        CacheStore.getStore("AppSettings").remove("tracking");
    }

    private static void switchTracking(TalnolorApp app, boolean on) {
        NavigationActionProvider.getAction("settings").execute(app, app.screenNavigation);
        idle();
        SettingsFragment settings = (SettingsFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        settings.requireView().findViewById(de.talnolor.common.R.id.button_settings_tracking).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(on ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(on, AppPreferences.getInstance().isTrackingEnabled());
    }

    private static void search(TalnolorApp app) {
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        idle();
        WellaLinRequestFragment board = (WellaLinRequestFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        board.requireView().findViewById(de.talnolor.common.R.id.button_search).performClick();
        idle();
    }

    /**
     * The hits the receiver recorded so far (the tracker sends on a thread of its own).
     */
    private static String hits(String receiver) throws Exception {
        try (InputStream in = new URL(receiver + "hits").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
