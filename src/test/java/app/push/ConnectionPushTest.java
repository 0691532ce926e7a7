/*
 * Checks that a connection found by a planner search can be subscribed from its details screen.
 * openDetailsTomorrowAtNoon searches Hauptbahnhof to Ostbahnhof and opens the first result. The
 * details' push menu action then leads to the subscribe screen, and Save returns to the details.
 * The stored abo is read back through PushClient and must carry the shown connection's id, and the
 * push centre must list it afterwards.
 */
package app.push;

import static app.push.PushCenterTest.find;
import static app.push.PushCenterTest.pick;
import static app.push.PushCenterTest.pickTime;
import static app.push.PushCenterTest.pickTomorrow;
import static app.push.PushCenterTest.screen;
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

import java.util.List;

import app.connection.details.ConnectionDetailsScreen;
import app.planner.actions.ConnectionRequestScreen;
import app.push.client.PushClient;
import app.push.subscriptions.PushSubscribeScreen;
import app.request.StopSearchDispatcher;
import de.talnolor.app.StubServers;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.TrackedJourney;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import quickwalk.QuickWalkRequest;

import settings.PushAboStore;

/**
 * A connection found by a trip search (journey-planner stand-in) subscribed from its details: the
 * push setup stores it at the push server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ConnectionPushTest {

    @After
    public void forgetAlarms() {
        PushAboStore.getInstance().clear();
    }

    @Test
    public void connectionFromTheTripSearchIsSubscribedFromItsDetails() throws Exception {
        StopSearchDispatcher.setRequest(new QuickWalkRequest(null, null, null));
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.journeyPlanner();
        // Both servers are started after the activity is built and before the looper's queued work
        // runs.
        StubServers.pushServer();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectionDetailsScreen details = openDetailsTomorrowAtNoon(app);

        // The push action of the details opens the push setup with the connection's new alarm.
        waitFor(() -> details.pushAction.isVisible());
        // clickMenuItem returns whether the activity handled the item, so true means the push
        // action was taken.
        assertTrue(shadowOf(app).clickMenuItem(details.pushAction.getItemId()));
        waitFor(() -> screen(app) instanceof PushSubscribeScreen);
        shadowOf(Looper.getMainLooper()).idle();
        View decor = app.getWindow().getDecorView();
        find(decor, "Save").performClick();
        waitFor(() -> screen(app) instanceof ConnectionDetailsScreen);

        PushClient client = new PushClient(app);
        List<TrackedJourney> abos = client.getAbos(PushCenterTest.userId(app));
        assertEquals(1, abos.size());
        // The abo refers to the connection by id, which must equal that of the connection the
        // details screen holds.
        assertEquals(details.connection.getId(), ((ConnectionPushAbo) abos.get(0)).getConnectionId());

        // Listed in the push centre.
        PushCenterTest.openFromDrawer(app);
        // The centre loads its list after opening, hence the wait for the route's entry.
        waitFor(() -> find(decor, "Hauptbahnhof - Ostbahnhof") != null);
    }

    /**
     * Searches Hauptbahnhof to Ostbahnhof tomorrow at noon and opens the first connection's details.
     */
    static ConnectionDetailsScreen openDetailsTomorrowAtNoon(TalnolorApp app) throws Exception {
        // Expects the current main screen to be the ConnectionRequestScreen. screen(app) is read
        // again for each step because pick switches to the location search and back.
        pick(app, (ConnectionRequestScreen) screen(app), true, "haupt", "Hauptbahnhof");
        pick(app, (ConnectionRequestScreen) screen(app), false, "ostb", "Ostbahnhof");
        ((ConnectionRequestScreen) screen(app)).rootView.findViewById(de.talnolor.common.R.id.button_datetime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog opened by the date button gets tomorrow's date and is confirmed at 12:00 by
        // pickTime.
        pickTomorrow();
        pickTime(12, 0);
        ConnectionRequestHeaderView header = ((ConnectionRequestScreen) screen(app)).rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        header.searchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectionScreenHelper overview = (ConnectionScreenHelper) screen(app);
        // After the search the overview is the main screen; its rows are used only once loading
        // has finished.
        waitFor(() -> !overview.loading);
        // getChildAt(0) is the first row view the list has laid out, the top connection.
        overview.listView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returned as soon as the looper is idle; callers wait for anything the details load
        // later.
        return (ConnectionDetailsScreen) screen(app);
    }
}
