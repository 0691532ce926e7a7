/*
 * Runs the commuter-alarm flow end to end in one activity. A Hauptbahnhof to Ostbahnhof search in
 * the planner enables the interval button, which opens the alarm set-up. A subscribe without
 * weekdays is refused with a toast, and one with Monday and Friday is read back through
 * PushClient. After an unrelated second search, the alarm is reopened from the push centre and its
 * window is changed. Each asynchronous step is awaited through PushCenterTest.waitFor, and the
 * @After hook empties PushAboStore.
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
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.planner.actions.CombinedRequestResultFragment;
import app.push.client.PushClient;
import app.push.subscriptions.PushCenterScreen;
import app.push.subscriptions.PushSubscriptionFragment;
import app.request.StopSearchDispatcher;
import de.talnolor.app.StubServers;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.TrackedJourney;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import quickwalk.QuickWalkRequest;

import settings.PushAboStore;

/**
 * A commuter alarm (interval push) set up from the interval button of the planner with its
 * results, stored at the push server stand-in, listed in the push centre and edited there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CommuterAlarmTest {

    @After
    public void forgetAlarms() {
        // Empties the process-wide store after the test so the alarm subscribed here is not
        // carried into a later test.
        PushAboStore.getInstance().clear();
    }

    @Test
    public void commuterAlarmFromThePlannersIntervalButtonIsStoredListedAndEdited() throws Exception {
        // Set before the activity is built, so the request is in place when the activity starts.
        StopSearchDispatcher.setRequest(new QuickWalkRequest(null, null, null));
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // The servers are started after the activity is built but before the main looper's queued
        // work is run.
        StubServers.journeyPlanner();
        StubServers.pushServer();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = app.getWindow().getDecorView();

        // The push centre's "Add commuter alarm" opens the planner with its results: Hauptbahnhof
        // to Ostbahnhof tomorrow at 7:30 is searched there.
        PushCenterTest.openFromDrawer(app);
        find(decor, "Add commuter alarm").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CombinedRequestResultFragment planner = (CombinedRequestResultFragment) screen(app);
        pick(app, planner.topScreenFragment, true, "haupt", "Hauptbahnhof");
        pick(app, planner.topScreenFragment, false, "ostb", "Ostbahnhof");
        planner.topScreenFragment.rootView.findViewById(de.talnolor.common.R.id.button_datetime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickTomorrow();
        pickTime(7, 30);
        // Before any search the button is disabled; it is checked again once results are in,
        // showing that the search enabled it.
        assertFalse(planner.pushIntervalButton.isEnabled());
        ConnectionRequestHeaderView header = planner.topScreenFragment.rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        header.searchButton.performClick();
        ConnectionScreenHelper results = (ConnectionScreenHelper) planner.bottomScreen;
        // connectionList stays null until this search's results have arrived.
        waitFor(() -> results.connectionList != null);
        assertTrue(results.headerView.getText().toString().startsWith("Hauptbahnhof \u2192 Ostbahnhof\n"));

        // The interval button opens the set-up of the request's alarm: from 7:30 for the shortest
        // window; until 9:00 is picked.
        assertEquals(View.VISIBLE, planner.pushIntervalButton.getVisibility());
        assertTrue(planner.pushIntervalButton.isEnabled());
        planner.pushIntervalButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PushSubscriptionFragment setup = (PushSubscriptionFragment) screen(app);
        // Both values are minutes of the day: 7 * 60 + 30 = 450 for 7:30, and the preselected end
        // of 465 lies 15 minutes later.
        assertEquals(7 * 60 + 30, setup.viewModel.referenceDate.getValue().getTime());
        assertEquals(7 * 60 + 45, setup.viewModel.selectedDate.getValue().getTime());
        ((View) find(decor, "Until").getParent()).performClick();
        // find returns the "Until" label; the click went to its parent row, which opened the time
        // dialog, and 9:00 is confirmed there.
        pickTime(9, 0);

        // Without a weekday the server refuses it, and the app shows why.
        find(decor, "Subscribe").performClick();
        // Polls until the refusal text is the latest toast; the set-up screen must still be the
        // main screen afterwards.
        waitFor(() -> "A commuter alarm needs at least one weekday".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(setup, screen(app));

        // Mondays and Fridays: stored at the server, the planner is shown again.
        ((CompoundButton) find(decor, "Mon")).setChecked(true);
        ((CompoundButton) find(decor, "Fri")).setChecked(true);
        find(decor, "Subscribe").performClick();
        // The planner becoming the main screen again marks the subscribe as finished.
        waitFor(() -> screen(app) == planner);
        PushClient client = new PushClient(app);
        // Read back directly from the server under the device's registered user id.
        List<TrackedJourney> abos = client.getAbos(PushCenterTest.userId(app));
        assertEquals(1, abos.size());
        IntervalPushAbo stored = (IntervalPushAbo) abos.get(0);
        assertEquals("Hauptbahnhof - Ostbahnhof", stored.getPartDescription());
        // 7:30 to 9:00 is stored as 450 to 540 minutes.
        assertEquals(7 * 60 + 30, stored.getIntervalBegin());
        assertEquals(9 * 60, stored.getIntervalEnd());
        // Monday and Friday are expected as bits 1 and 16, together 17.
        assertEquals(1 | 16, stored.getRepeatDays());

        // A second search there lists its connections under its own header.
        pick(app, planner.topScreenFragment, true, "schwimm", "Schwimmbad");
        pick(app, planner.topScreenFragment, false, "stadtp", "Stadtpark");
        header = planner.topScreenFragment.rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        header.searchButton.performClick();
        ConnectionScreenHelper second = (ConnectionScreenHelper) planner.bottomScreen;
        // bottomScreen may still be the helper holding the first search's list. The wait therefore
        // also requires the first connection to depart at Schwimmbad.
        waitFor(() -> second.connectionList != null && "Schwimmbad".equals(second.connectionList.get(0).getDeparture().getLocation().getName()));
        assertTrue(second.headerView.getText().toString().startsWith("Schwimmbad \u2192 Stadtpark\n"));

        // Listed among the commuter alarms; edited there: until 10:00 is longer than two hours,
        // so the window begins at 8:00.
        PushCenterTest.openFromDrawer(app);
        // The centre loads its list after opening, so the entry is waited for before it is
        // clicked.
        waitFor(() -> find(decor, "Hauptbahnhof - Ostbahnhof") != null);
        find(decor, "Hauptbahnhof - Ostbahnhof").performClick();
        waitFor(() -> screen(app) instanceof PushSubscriptionFragment);
        ((View) find(decor, "Until").getParent()).performClick();
        pickTime(10, 0);
        find(decor, "Subscribe").performClick();
        waitFor(() -> screen(app) instanceof PushCenterScreen);
        abos = client.getAbos(PushCenterTest.userId(app));
        assertEquals(1, abos.size());
        IntervalPushAbo edited = (IntervalPushAbo) abos.get(0);
        // Same id and still a single abo: the edit changed the existing alarm instead of adding
        // another.
        assertEquals(stored.getId(), edited.getId());
        // 10:00 is 600 minutes; a begin of 480 leaves a 120-minute window.
        assertEquals(8 * 60, edited.getIntervalBegin());
        assertEquals(10 * 60, edited.getIntervalEnd());
        assertEquals(1 | 16, edited.getRepeatDays());
    }
}
