/*
 * Covers the reminder settings screen, reached from the push centre and from a connection's
 * details, and the alarms that a saved reminder schedules in AlarmManager. choose opens one of the
 * four minute pickers and clicks a list row. Both UI tests pick the same rows and so expect 10, 5,
 * 5 and 10 minutes. ReminderStore keeps reminders across tests, so the tests that count alarms
 * empty it first. tomorrowAt builds the expected trigger times in the default time zone.
 */
package app.push;

import static app.push.PushCenterTest.find;
import static app.push.PushCenterTest.openFromDrawer;
import static app.push.PushCenterTest.openPushCenter;
import static app.push.PushCenterTest.screen;
import static app.push.PushCenterTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.connection.details.ConnectionDetailsScreen;
import app.push.subscriptions.ReminderSettingsFragment;
import app.reminder.Reminder;
import app.storage.reminder.ReminderStore;
import app.request.StopSearchDispatcher;
import de.talnolor.app.StubServers;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import quickwalk.QuickWalkRequest;

/**
 * A stored reminder in the push centre: its settings changed and saved, then deleted. A reminder
 * for a connection sets an alarm for each message that is on, which shows a notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReminderSettingsTest {

    /**
     * Clicks the button, then clicks row index in the newest dialog, which must be an AlertDialog
     * with a list. Passing index as both position and id serves list adapters whose row id equals
     * the position. Idling drains the main looper before the next choose opens another dialog.
     */
    private static void choose(View decor, int buttonId, int index) {
        decor.findViewById(buttonId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderSettingsAreSavedAndTheReminderDeleted() {
        TalnolorApp app = openPushCenter();
        View decor = app.getWindow().getDecorView();
        Reminder reminder = new Reminder();
        reminder.id = "reminder-zoo";
        reminder.departureLocation = new Location("Zoo");
        reminder.arrivalLocation = new Location("University");
        ReminderStore store = ReminderStore.getInstance(app);
        // Saved straight into the store: the push centre lists it as "departure - arrival" without
        // any navigation.
        store.save(reminder, true);
        waitFor(() -> find(decor, "Zoo - University") != null);

        find(decor, "Zoo - University").performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ReminderSettingsFragment);
        assertEquals("Reminders", app.getTitle().toString());
        // The rows map to the minutes asserted below: board row 1 and check-out row 3 give 10,
        // change row 2 and leave row 1 give 5.
        choose(decor, de.talnolor.common.R.id.button_reminder_board, 1);
        choose(decor, de.talnolor.common.R.id.button_reminder_change, 2);
        choose(decor, de.talnolor.common.R.id.button_reminder_leave, 1);
        choose(decor, de.talnolor.common.R.id.button_reminder_check_out, 3);
        // A "10 min" label proves that a pick has reached the screen before it is saved.
        assertNotNull(find(decor, "10 min"));
        decor.findViewById(de.talnolor.common.R.id.button_reminder_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read back by the same id, so the save updated the reminder that was already stored.
        Reminder saved = store.get("reminder-zoo");
        assertEquals(10, saved.boardMinutes);
        assertEquals(5, saved.changeMinutes);
        assertEquals(5, saved.leaveMinutes);
        assertEquals(10, saved.checkOutMinutes);

        waitFor(() -> find(decor, "Zoo - University") != null);
        find(decor, "Zoo - University").performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ReminderSettingsFragment);
        // Delete returns to the push centre and removes the reminder from the store.
        decor.findViewById(de.talnolor.common.R.id.button_reminder_delete).performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof app.push.subscriptions.PushCenterScreen);
        assertNull(store.get("reminder-zoo"));
        waitFor(() -> find(decor, "Zoo - University") == null);
    }

    @Test
    public void reminderOfAConnectionTomorrowSetsItsAlarmsAndDeletingClearsThem() throws Exception {
        // Sets a request with only null arguments on the shared dispatcher before the activity is
        // built.
        StopSearchDispatcher.setRequest(new QuickWalkRequest(null, null, null));
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.journeyPlanner();
        StubServers.pushServer();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored reminders outlive a test (GuidanceTest keeps one of the same trip).
        ReminderStore store = ReminderStore.getInstance(app);
        for (Reminder old : store.getReminders()) {
            store.remove(old);
        }
        // Hauptbahnhof (Bus 1 at 12:10) to Ostbahnhof tomorrow at noon, changing at Marktplatz
        // (12:16) to Tram 2 (12:23, at Ostbahnhof 12:27).
        ConnectionDetailsScreen details = ConnectionPushTest.openDetailsTomorrowAtNoon(app);
        // The reminder action is clicked only once it is visible.
        waitFor(() -> details.reminderAction.isVisible());

        // The reminder action opens the settings of the new reminder: 10 minutes before boarding,
        // 5 before changing, 5 before getting off, 10 to check out.
        assertTrue(shadowOf(app).clickMenuItem(details.reminderAction.getItemId()));
        waitFor(() -> screen(app) instanceof ReminderSettingsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        View decor = app.getWindow().getDecorView();
        choose(decor, de.talnolor.common.R.id.button_reminder_board, 1);
        choose(decor, de.talnolor.common.R.id.button_reminder_change, 2);
        choose(decor, de.talnolor.common.R.id.button_reminder_leave, 1);
        choose(decor, de.talnolor.common.R.id.button_reminder_check_out, 3);
        decor.findViewById(de.talnolor.common.R.id.button_reminder_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected times follow from the picks and the trip: boarding 12:10 − 10 = 12:00,
        // change 12:16 − 5 = 12:11, arrival 12:27 − 10 = 12:17 and 12:27 − 5 = 12:22.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
        }
        // The shadow's alarm order is not relied on: the times are sorted in natural order before
        // they are compared.
        times.sort(null);
        assertEquals(List.of(tomorrowAt(12, 0), tomorrowAt(12, 11), tomorrowAt(12, 17), tomorrowAt(12, 22)), times);

        // The boarding alarm goes off: its notification names the line and the stop.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Reminder before boarding", shadowOf(notifications.get(0)).getContentTitle().toString());
        assertTrue(shadowOf(notifications.get(0)).getContentText().toString().startsWith("Bus 1, Hauptbahnhof, "));

        // Deleted in the push centre, it leaves no alarm.
        openFromDrawer(app);
        waitFor(() -> find(decor, "Hauptbahnhof - Ostbahnhof") != null);
        find(decor, "Hauptbahnhof - Ostbahnhof").performClick();
        waitFor(() -> screen(app) instanceof ReminderSettingsFragment);
        decor.findViewById(de.talnolor.common.R.id.button_reminder_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting must cancel all four alarms, not only drop the reminder.
        assertEquals(List.of(), alarms.getScheduledAlarms());
    }

    @Test
    public void reminderSavedAgainWithFewerMomentsKeepsNoAlarmOfTheOldOnes() throws Exception {
        // Runs without an activity: saving through the store alone schedules the alarms, as the
        // count below shows.
        ReminderStore store = ReminderStore.getInstance(RuntimeEnvironment.getApplication());
        for (Reminder old : store.getReminders()) {
            store.remove(old);
        }
        Reminder reminder = new Reminder();
        reminder.id = "reminder-ring";
        reminder.boardMinutes = 5;
        reminder.changeMinutes = 5;
        // Two moments give two alarms on this first save.
        reminder.moments.put(new JSONObject().put("kind", "board").put("time", tomorrowAt(12, 0)));
        reminder.moments.put(new JSONObject().put("kind", "change").put("time", tomorrowAt(12, 20)));
        store.save(reminder, false);

        // The connection now goes without a change: only its boarding alarm is left.
        Reminder direct = new Reminder();
        direct.id = "reminder-ring";
        direct.boardMinutes = 5;
        direct.moments.put(new JSONObject().put("kind", "board").put("time", tomorrowAt(12, 0)));
        // Saving again under the same id with only the boarding moment must cancel the change
        // alarm, which leaves one of the two.
        store.save(direct, false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Removed so that its alarm and entry do not carry into other tests.
        store.remove(direct);
    }

    /**
     * Today plus one day at the given hour and minute, with seconds and milliseconds zeroed so the
     * values match the alarm times exactly. Calendar carries the day over month and year ends.
     */
    private static long tomorrowAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
