/*
 * Follows a departure board into a journey alarm. The board for Marktplatz at noon is requested
 * from the bottom navigation, and the 12:08 tram opens its journey details. The alarm entry there
 * passes through the boarding screen to the subscribe screen, whose Save must return to the
 * details. The abo read back through PushClient must run from Westend to Industriegebiet, not from
 * Marktplatz where the departure was picked.
 */
package app.push;

import static app.push.PushCenterTest.find;
import static app.push.PushCenterTest.screen;
import static app.push.PushCenterTest.userId;
import static app.push.PushCenterTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import app.data.DateAndTime;
import app.push.client.PushClient;
import app.push.subscriptions.AboBoardingScreen;
import app.push.subscriptions.PushSubscribeScreen;
import app.screens.JourneyDetailsScreen;
import app.screens.LocationSearchScreen;
import app.stationtable.StationTableRequestStore;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.app.StubServers;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.TrackedJourney;
import de.talnolor.main.TalnolorApp;

import settings.PushAboStore;

/**
 * The journey alarm: a departure of the board opens its journey details, whose alarm entry sets
 * up a journey alarm from the first to the last stop; saved at the push server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JourneyAlarmTest {

    @After
    public void forgetAlarms() {
        PushAboStore.getInstance().clear();
    }

    /**
     * Measures the decor again at its present size and runs pending main-looper work before
     * looking up the text, then runs the work the click posts. If no shown view contains the text,
     * find returns null and the click throws a NullPointerException.
     */
    private static void click(TalnolorApp app, String text) {
        View decor = app.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        shadowOf(Looper.getMainLooper()).idle();
        find(decor, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void journeyAlarmFromTheJourneyDetailsReachesTheServer() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.journeyPlanner();
        StubServers.pushServer();
        shadowOf(Looper.getMainLooper()).idle();

        // The departures at Marktplatz from noon; the 12:08 tram to Industriegebiet.
        app.bottomNavigation.findViewWithTag("stationtable").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((WellaLinRequestFragment) screen(app)).getStationInput().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationSearchScreen search = (LocationSearchScreen) screen(app);
        search.searchInput.setText("markt");
        // The suggestion is clicked only after the search reports it is no longer searching.
        waitFor(() -> !search.searching);
        click(app, "Marktplatz");
        // Today at 12:00 in the default time zone, written straight into the board's request store
        // before the search button is pressed.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        StationTableRequestStore.instance.setDateTime(new DateAndTime(noon.getTimeInMillis()));
        ((WellaLinRequestFragment) screen(app)).getSearchButton().performClick();
        // Waits until the board shows a row containing the departure time and line.
        waitFor(() -> find(app.getWindow().getDecorView(), "12:08 Tram 2") != null);
        click(app, "12:08 Tram 2");
        waitFor(() -> screen(app) instanceof JourneyDetailsScreen);
        JourneyDetailsScreen details = (JourneyDetailsScreen) screen(app);
        // The fragment field is null until the list fragment exists, so it is checked before its
        // readiness.
        waitFor(() -> details.connectionListFragment != null && details.connectionListFragment.isReadyToDisplay());
        shadowOf(Looper.getMainLooper()).idle();

        View alarm = details.getView().findViewById(de.talnolor.common.R.id.text_journey_set_push);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        alarm.performClick();
        // The alarm entry first opens the boarding screen; its abo_button leads on to the
        // subscribe screen.
        waitFor(() -> screen(app) instanceof AboBoardingScreen);
        shadowOf(Looper.getMainLooper()).idle();
        app.getWindow().getDecorView().findViewById(de.talnolor.common.R.id.abo_button).performClick();
        waitFor(() -> screen(app) instanceof PushSubscribeScreen);
        shadowOf(Looper.getMainLooper()).idle();
        click(app, "Save");
        waitFor(() -> screen(app) instanceof JourneyDetailsScreen);

        // Read back from the server under the device's user id; exactly one abo must be there.
        List<TrackedJourney> abos = new PushClient(app).getAbos(userId(app));
        assertEquals(1, abos.size());
        JourneyPushAbo abo = (JourneyPushAbo) abos.get(0);
        assertEquals("Westend", abo.getJourneyDepartureLocation().getName());
        assertEquals("Industriegebiet", abo.getJourneyArrivalLocation().getName());
    }
}
