package app.storage.reminder;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.reminder.Reminder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import storage.CacheStore;
import storage.Preferences;

/**
 * The reminders stored on the device. Reminders keep their connection in memory while the app
 * runs.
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
        if (instance == null) {
            instance = new ReminderStore(context);
        }
        return instance;
    }

    private List<Reminder> load() {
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
            throw new IllegalStateException(e);
        }
        store.put(KEY_REMINDERS, array.toString());
    }

    public synchronized List<Reminder> getReminders() {
        return new ArrayList<>(load());
    }

    public synchronized Reminder get(String id) {
        for (Reminder reminder : load()) {
            if (id != null && id.equals(reminder.id)) {
                return reminder;
            }
        }
        return null;
    }

    /**
     * Stores the reminder, replacing one with the same id.
     *
     * @param notify whether the push screens are told about the change
     */
    public synchronized void save(Reminder reminder, boolean notify) {
        List<Reminder> list = load();
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id != null && list.get(i).id.equals(reminder.id)) {
                list.set(i, reminder);
                replaced = true;
            }
        }
        if (!replaced) {
            list.add(reminder);
        }
        write();
        if (notify) {
            notifyChanged();
        }
    }

    public synchronized void remove(Reminder reminder) {
        List<Reminder> list = load();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == reminder || (reminder.id != null && reminder.id.equals(list.get(i).id))) {
                list.remove(i);
            }
        }
        write();
        notifyChanged();
    }

    private void notifyChanged() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
