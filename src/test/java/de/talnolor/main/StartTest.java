package de.talnolor.main;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.planner.actions.ConnectionRequestScreen;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.app.StubServers;
import de.talnolor.app.ViewSwitcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher through the manifest and the Application, as a user would, and saves what
 * it shows under target/ (start.png, start-texts.txt). Also the start command of the README.
 * Then checks the bottom navigation: its tabs, and that a tab opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartTest {

    @Test
    public void launcherShowsStartScreenAndBackTwiceQuits() throws Exception {
        StubServers.startAll();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = app.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        save(decor, texts.toString());

        assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ConnectionRequestScreen);
        assertTrue(texts.toString(), texts.toString().contains("Trip planner"));

        // QUIT_CONFIRM_MODE "back": the first press only warns, the second within 2 s quits.
        app.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(app.isFinishing());
        assertEquals(app.getString(de.talnolor.common.R.string.haf_back_will_end), ShadowToast.getTextOfLatestToast());
        app.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void bottomNavigationTabOpensDepartureBoard() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The tabs of BOTTOM_NAVIGATION: planner, stationtable, ticket_shop.
        StringBuilder titles = new StringBuilder();
        collectTexts(app.bottomNavigation, titles);
        assertEquals("Trip planner\nDepartures\nTickets\n", titles.toString());

        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof WellaLinRequestFragment);
    }

    /** The visible, non-empty texts under the view, each followed by a line break. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    /** Appends the visible, non-empty texts under the view, each followed by a line break. */
    public static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void save(View view, String texts) throws Exception {
        new File("target").mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File("target/start-texts.txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        System.out.println("Visible texts:\n" + texts);
    }
}
