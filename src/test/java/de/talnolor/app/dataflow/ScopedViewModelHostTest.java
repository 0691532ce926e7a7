package de.talnolor.app.dataflow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.talnolor.main.TalnolorApp;
import screen.BackDispatcher;
import scope.ScreenContextHelper;

/**
 * Named view model scopes: a scope lives while one of its screens is on the stack and is cleared
 * when its last screen leaves; a scope the activity holds stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ScopedViewModelHostTest {

    public static class Probe extends ViewModel {
        public boolean cleared;

        @Override
        protected void onCleared() {
            cleared = true;
        }
    }

    /** A screen with nothing on it. */
    public static class Screen extends BackDispatcher {
    }

    @Test
    public void scopeIsClearedWhenItsLastScreenLeavesTheStack() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screen screen = new Screen();
        app.screenNavigation.showScreen(screen, 7);
        shadowOf(Looper.getMainLooper()).idle();

        Probe screenScoped = ScreenContextHelper.getViewModelProvider(app, screen, "screen-scope").get(Probe.class);
        Probe activityScoped = ScreenContextHelper.getViewModelProvider(app, null, "activity-scope").get(Probe.class);
        // Another screen on top keeps the first one on the stack, and its scope with it.
        app.screenNavigation.showScreen(new Screen(), 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screenScoped.cleared);
        assertSame(screenScoped, ScreenContextHelper.getViewModelProvider(app, screen, "screen-scope").get(Probe.class));

        app.screenNavigation.goBack();
        app.screenNavigation.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screenScoped.cleared);
        assertFalse(activityScoped.cleared);
        assertSame(activityScoped, ScreenContextHelper.getViewModelProvider(app, null, "activity-scope").get(Probe.class));
    }
}
