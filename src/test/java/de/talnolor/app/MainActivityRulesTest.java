/*
 * Checks three things the start activity relies on: back-press handling under two
 * QUIT_CONFIRM_MODE values, how MainConfig reads strings and lists, and how the main-stack choice
 * stored in CacheStore decides the first screen. launch() builds the activity and idles the looper
 * so each check starts from a settled screen. The quit mode is changed in MainConfig.VALUES after
 * launch, and the next back press follows the new value.
 */
package de.talnolor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.main.TalnolorApp;
import storage.CacheStore;

/**
 * The rules the start rests on: the quit modes of QUIT_CONFIRM_MODE, the configuration values and
 * the main stack choice.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRulesTest {

    private static TalnolorApp launch() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    @Test
    public void quitModeNoneQuitsAtOnceAndConfirmAsksFirst() {
        TalnolorApp app = launch();
        // The mode is read when back is pressed, so setting it after launch still takes effect on
        // the next press.
        MainConfig.VALUES.values.setProperty("QUIT_CONFIRM_MODE", "none");
        app.getOnBackPressedDispatcher().onBackPressed();
        // With "none" one back press finishes the activity without showing a dialog.
        assertTrue(app.isFinishing());

        app = launch();
        MainConfig.VALUES.values.setProperty("QUIT_CONFIRM_MODE", "confirm");
        app.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(app.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog and leaves the activity running; a second back
        // press shows the dialog again, and its positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isFinishing());
        app.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isFinishing());
    }

    @Test
    public void configurationListsAndDefaults() {
        MainConfig config = MainConfig.instance;
        assertArrayEquals(new String[]{"planner", "stationtable", "combined_planner"}, config.getStringArray("SETTINGS_MAIN_STACK_VALUES", ""));
        // In the default " a::b: " the colons separate items, blanks are trimmed and empty items
        // are dropped, which leaves a and b; an empty default gives an empty array.
        assertArrayEquals(new String[]{"a", "b"}, config.getStringArray("NO_SUCH_KEY", " a::b: "));
        assertEquals(0, config.getStringArray("NO_SUCH_KEY", "").length);
        // The configured value is "back", so the default "none" given here is not used.
        assertEquals("back", config.getString("QUIT_CONFIRM_MODE", "none"));
    }

    @Test
    public void chosenMainStackOpensOnStartAndUnknownChoiceFallsBack() {
        try {
            // The choice is stored in the appstack cache under mainstack before launch, so the
            // start opens the departure board for stationtable.
            CacheStore.get("appstack").put("mainstack", "stationtable");
            TalnolorApp app = launch();
            assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof WellaLinRequestFragment);

            // A stored tag that names no screen gives the first of SETTINGS_MAIN_STACK_VALUES.
            CacheStore.get("appstack").put("mainstack", "nosuchscreen");
            assertEquals("planner", AppContext.getMainStackScreen().getTag());
        } finally {
            // Removing the key in finally keeps the stored choice from reaching other tests, even
            // when an assertion fails.
            CacheStore.get("appstack").remove("mainstack");
        }
    }
}
