package app.push.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.push.data.ReminderSettings;
import app.reminder.Reminder;
import app.reminder.ReminderItem;
import app.reminder.ReminderViewModel;
import app.storage.reminder.ReminderStore;

import pushdata.AboEntry;

/**
 * View model of the reminder settings screen, shared through the screen scope: the list screen
 * sets the reminder with {@link #setAbo}, the settings screen edits its minutes, and
 * {@link #saveSubscriptions()} stores them.
 */
public class ReminderSettingsViewModel extends ReminderViewModel {
    public final MutableLiveData<ReminderSettings> settings;
    public final MutableLiveData<Integer> boardReminder;
    public final MutableLiveData<Integer> changeReminder = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> leaveReminder = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> checkOutMinutes = new MutableLiveData<>(0);
    /** The check-out time as shown; the same data as {@link #checkOutMinutes}. */
    public final LiveData<Integer> checkOutReminder = checkOutMinutes;
    public final MediatorLiveData<Boolean> canSave = new MediatorLiveData<>();
    public final MutableLiveData<Boolean> hideDelete = new MutableLiveData<>(true);

    public Reminder reminder;

    public ReminderSettingsViewModel(@NonNull Application application) {
        this(application, new MutableLiveData<Integer>(0), new MutableLiveData<ReminderSettings>(new ReminderSettings()));
    }

    private ReminderSettingsViewModel(Application application, MutableLiveData<Integer> boardReminder, MutableLiveData<ReminderSettings> settings) {
        super(application, boardReminder, settings);
        this.boardReminder = boardReminder;
        this.settings = settings;
        Observer<Object> update = new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                canSave.setValue(reminder != null);
            }
        };
        canSave.addSource(settings, update);
        canSave.addSource(boardReminder, update);
    }

    /**
     * Takes the reminder of the entry for editing.
     *
     * @param isNew whether the reminder was just created; a new one cannot be deleted yet
     */
    public void setAbo(AboEntry entry, boolean isNew) {
        if (!(entry instanceof ReminderItem)) {
            return;
        }
        reminder = ((ReminderItem) entry).reminder;
        ReminderSettings current = new ReminderSettings();
        current.minutesBefore = reminder.boardMinutes;
        current.enabled = reminder.boardMinutes > 0;
        current.changeMinutes = reminder.changeMinutes;
        current.changeEnabled = reminder.changeMinutes > 0;
        current.leaveMinutes = reminder.leaveMinutes;
        current.leaveEnabled = reminder.leaveMinutes > 0;
        current.checkOutMinutes = reminder.checkOutMinutes;
        current.checkOutEnabled = reminder.checkOutMinutes > 0;
        settings.setValue(current);
        boardReminder.setValue(reminder.boardMinutes);
        changeReminder.setValue(reminder.changeMinutes);
        leaveReminder.setValue(reminder.leaveMinutes);
        checkOutMinutes.setValue(reminder.checkOutMinutes);
        hideDelete.setValue(isNew);
    }

    /**
     * Writes the chosen minutes into the reminder and stores it.
     */
    public void saveSubscriptions() {
        if (reminder == null) {
            return;
        }
        reminder.boardMinutes = valueOf(boardReminder);
        reminder.changeMinutes = valueOf(changeReminder);
        reminder.leaveMinutes = valueOf(leaveReminder);
        reminder.checkOutMinutes = valueOf(checkOutMinutes);
        ReminderStore.getInstance(getApplication()).save(reminder, true);
    }

    /**
     * Removes the reminder from the device.
     */
    public void deleteReminder() {
        if (reminder != null) {
            ReminderStore.getInstance(getApplication()).remove(reminder);
        }
    }

    private static int valueOf(LiveData<Integer> data) {
        Integer value = data.getValue();
        return value != null ? value : 0;
    }
}
