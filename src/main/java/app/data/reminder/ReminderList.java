/*
 * Turns the reminders from the store into list items and publishes them through the given live
 * data. The store is looked up from the context on each call, so both methods see its current
 * content.
 */
package app.data.reminder;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.reminder.Reminder;
import app.reminder.ReminderItem;
import app.storage.reminder.ReminderStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders as list items; {@link #reload()} reads them again from the store.
 */
public class ReminderList {
    public final Context context;
    public final MutableLiveData<List<ReminderItem>> items;

    public ReminderList(Context context, MutableLiveData<List<ReminderItem>> items) {
        this.context = context;
        this.items = items;
    }

    public boolean isEmpty() {
        return ReminderStore.getInstance(context).getReminders().isEmpty();
    }

    public void reload() {
        List<ReminderItem> list = new ArrayList<>();
        for (Reminder reminder : ReminderStore.getInstance(context).getReminders()) {
            list.add(new ReminderItem(reminder));
        }
        // postValue lets reload run off the main thread. Observers get the new list later on the
        // main thread, and only the last of several quick posts is delivered.
        items.postValue(list);
    }
}
