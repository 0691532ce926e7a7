/*
 * Keeps reminders in a cache store as one JSON array, loaded once into a list that the public
 * methods work on under the instance lock. Saving or removing writes the whole list back and
 * cancels or sets alarms; each alarm is a broadcast to ReminderAlarmReceiver whose intent data
 * holds the reminder id and message index, which is how later calls find and cancel it. Changes
 * are announced by a local broadcast.
 */
package app.storage.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.reminder.Reminder;
import app.reminder.ReminderAlarmReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.CacheStore;
import storage.Preferences;

/**
 * The reminders stored on the device. Reminders keep their connection in memory while the app
 * runs. Each message of a reminder that is on is an alarm, which {@link ReminderAlarmReceiver}
 * shows as a notification.
 */
public class ReminderStore {
    private static final String KEY_REMINDERS = "reminders";

    private static ReminderStore instance;

    public final Context context;
    public final Preferences store;
    private List<Reminder> reminders;

    private ReminderStore(Context context) {
        this.context = context.getApplicationContext();
        this.store = CacheStore.getStore("reminders");
    }

    public static synchronized ReminderStore getInstance(Context context) {
        // Its alarms are set through the application it was made with.
        if (instance == null || instance.context != context.getApplicationContext()) {
            // A new store also starts without a loaded list, which is read again from the cache
            // store on first use.
            instance = new ReminderStore(context);
        }
        return instance;
    }

    private List<Reminder> load() {
        // Read lazily; if the stored JSON cannot be parsed, the partly filled list is emptied, so
        // the store starts with no reminders instead of failing.
        if (reminders == null) {
            reminders = new ArrayList<>();
            if (store.contains(KEY_REMINDERS)) {
                try {
                    JSONArray array = new JSONArray(store.get(KEY_REMINDERS));
                    for (int i = 0; i < array.length(); i++) {
                        reminders.add(Reminder.fromJson(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    reminders.clear();
                }
            }
        }
        return reminders;
    }

    private void write() {
        JSONArray array = new JSONArray();
        try {
            for (Reminder reminder : load()) {
                array.put(reminder.toJson());
            }
        } catch (JSONException e) {
            // A reminder that cannot be turned into JSON fails before anything is stored.
            throw new IllegalStateException(e);
        }
        store.put(KEY_REMINDERS, array.toString());
    }

    public synchronized List<Reminder> getReminders() {
        // A copy, so callers cannot change the stored list.
        return new ArrayList<>(load());
    }

    public synchronized Reminder get(String id) {
        for (Reminder reminder : load()) {
            // A null id matches nothing.
            if (id != null && id.equals(reminder.id)) {
                return reminder;
            }
        }
        return null;
    }

    /**
     * Stores the reminder, replacing one with the same id, and sets its alarms anew.
     *
     * @param notify whether the push screens are told about the change
     */
    public synchronized void save(Reminder reminder, boolean notify) {
        List<Reminder> list = load();
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            // Every entry with the same id is replaced and its alarms cancelled; a reminder
            // without an id is always appended.
            if (list.get(i).id != null && list.get(i).id.equals(reminder.id)) {
                cancel(list.get(i));
                list.set(i, reminder);
                replaced = true;
            }
        }
        if (!replaced) {
            list.add(reminder);
        }
        // Stored before its alarms are set.
        write();
        schedule(reminder);
        if (notify) {
            notifyChanged();
        }
    }

    public synchronized void remove(Reminder reminder) {
        List<Reminder> list = load();
        // Runs backwards so removing an entry does not shift those still to be checked; an entry
        // matches by identity or by an equal non-null id.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == reminder || (reminder.id != null && reminder.id.equals(list.get(i).id))) {
                cancel(list.get(i));
                list.remove(i);
            }
        }
        write();
        notifyChanged();
    }

    /**
     * An alarm for each message that is on and still ahead: the minutes before boarding, before
     * each change, before getting off, and before getting off to check out.
     */
    private void schedule(Reminder reminder) {
        // Cancelling first means a message turned off or already past keeps no old alarm.
        cancel(reminder);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < reminder.moments.length(); i++) {
            JSONObject moment = reminder.moments.optJSONObject(i);
            String kind = moment.optString("kind");
            // Boarding and change moments use one offset, with 0 in slot 1 so it is skipped; any
            // other kind uses the leave offset and, in slot 1, the check-out offset.
            int[] minutes = "board".equals(kind) ? new int[]{reminder.boardMinutes, 0}
                    : "change".equals(kind) ? new int[]{reminder.changeMinutes, 0} : new int[]{reminder.leaveMinutes, reminder.checkOutMinutes};
            for (int slot = 0; slot < 2; slot++) {
                // A moment at time T with boardMinutes 5 fires at T minus 300000 ms; an offset of
                // 0 or a time already past sets nothing.
                long at = moment.optLong("time") - minutes[slot] * 60000L;
                if (minutes[slot] > 0 && at > System.currentTimeMillis()) {
                    // All request codes are 0, so the index in the data keeps the alarms apart:
                    // moment 3, slot 1 is index 7.
                    Intent intent = alarmIntent(reminder, 2 * i + slot).putExtra(ReminderAlarmReceiver.EXTRA_KIND, slot == 1 ? "checkOut" : kind)
                            .putExtra(ReminderAlarmReceiver.EXTRA_STOP, moment.optString("stop")).putExtra(ReminderAlarmReceiver.EXTRA_LINE, moment.optString("line"))
                            .putExtra(ReminderAlarmReceiver.EXTRA_TIME, moment.optLong("time"));
                    PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // From Android 12 exact alarms need the user's permission; without it an
                    // inexact alarm is set, which may fire late.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms()) {
                        alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation);
                    } else {
                        alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation);
                    }
                }
            }
        }
    }

    private void cancel(Reminder reminder) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int index = 0; index < 2 * reminder.moments.length(); index++) {
            // FLAG_NO_CREATE returns only alarms that exist, so none is created just to be
            // cancelled; both slots of each moment are tried.
            PendingIntent operation = PendingIntent.getBroadcast(context, 0, alarmIntent(reminder, index), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (operation != null) {
                alarms.cancel(operation);
                operation.cancel();
            }
        }
    }

    /** The alarm of one message of the reminder, told apart from the others by its data. */
    private Intent alarmIntent(Reminder reminder, int index) {
        return new Intent(context, ReminderAlarmReceiver.class).setData(Uri.parse("reminder:" + reminder.id + "/" + index));
    }

    private void notifyChanged() {
        // A broadcast inside the app only, so screens listening for it can refresh.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
