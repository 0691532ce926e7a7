package app.push;

import static app.push.PushCenterTest.find;
import static app.push.PushCenterTest.openPushCenter;
import static app.push.PushCenterTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.push.subscriptions.ReminderSettingsFragment;
import app.reminder.Reminder;
import app.storage.reminder.ReminderStore;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;

/**
 * A stored reminder in the push centre: its settings changed and saved, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReminderSettingsTest {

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
        store.save(reminder, true);
        waitFor(() -> find(decor, "Zoo - University") != null);

        find(decor, "Zoo - University").performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ReminderSettingsFragment);
        choose(decor, de.talnolor.common.R.id.button_reminder_board, 1);
        choose(decor, de.talnolor.common.R.id.button_reminder_change, 2);
        choose(decor, de.talnolor.common.R.id.button_reminder_leave, 1);
        choose(decor, de.talnolor.common.R.id.button_reminder_check_out, 3);
        assertNotNull(find(decor, "10 min"));
        decor.findViewById(de.talnolor.common.R.id.button_reminder_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Reminder saved = store.get("reminder-zoo");
        assertEquals(10, saved.boardMinutes);
        assertEquals(5, saved.changeMinutes);
        assertEquals(5, saved.leaveMinutes);
        assertEquals(10, saved.checkOutMinutes);

        waitFor(() -> find(decor, "Zoo - University") != null);
        find(decor, "Zoo - University").performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ReminderSettingsFragment);
        decor.findViewById(de.talnolor.common.R.id.button_reminder_delete).performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof app.push.subscriptions.PushCenterScreen);
        assertNull(store.get("reminder-zoo"));
        waitFor(() -> find(decor, "Zoo - University") == null);
    }
}
