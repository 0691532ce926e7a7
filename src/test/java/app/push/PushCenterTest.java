package app.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import app.push.client.PushClient;
import app.push.subscriptions.PushCenterScreen;
import de.talnolor.app.StubServers;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.NavigationActionProvider;
import app.navigation.TaggedScreen;
import de.talnolor.data.TrackedJourney;
import de.talnolor.main.TalnolorApp;
import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * The push centre against the push server stand-in: opened from the navigation, its sections,
 * pause and refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PushCenterTest {

    static TalnolorApp openPushCenter() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.pushServer();
        app.screenNavigation.navigate((TaggedScreen) NavigationActionProvider.getAction("push"));
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The user id that the device registered under at the stand-in. */
    static String userId(TalnolorApp app) {
        return PushRegistrationHandler.getInstance().getUserId(app);
    }

    @Test
    public void pushCenterOpensFromNavigationWithItsSections() {
        TalnolorApp app = openPushCenter();
        assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof PushCenterScreen);
        waitFor(() -> texts(app.getWindow().getDecorView()).contains("News alarms"));
        String texts = texts(app.getWindow().getDecorView());
        for (String section : new String[]{"Trip alarms", "Commuter alarms", "Reminders", "Regions", "Journey alarms", "News alarms"}) {
            assertTrue(texts, texts.contains(section));
        }
    }

    @Test
    public void pauseSwitchReachesTheServerAndRefreshListsItsAbos() throws Exception {
        TalnolorApp app = openPushCenter();
        View decor = app.getWindow().getDecorView();
        CompoundButton pause = decor.findViewById(de.talnolor.common.R.id.push_global_pause_switch);
        pause.performClick();
                PushClient client = new PushClient(app);
        waitFor(() -> {
            try {
                return client.getUser(userId(app)).getBoolean("paused");
            } catch (Exception e) {
                return false;
            }
        });

        // An abo that the server holds but the device does not yet: a pull to refresh lists it.
        client.putAbo(userId(app), TrackedJourney.fromJson(new JSONObject(
                "{\"type\":\"CONNECTION\",\"departure\":\"O=Central Station@\",\"arrival\":\"O=Airport@\"}")));
        assertTrue(shadowOf(app).clickMenuItem(de.talnolor.common.R.id.menu_refresh));
        waitFor(() -> texts(decor).contains("Central Station"));
    }
}
