/*
 * Holds two live values for the boarding reminder: the minutes, starting at 0, and the alarm
 * settings, starting with no value. Subclasses can use the protected constructor to pass their own
 * live data, including a subtype of AlarmSettings.
 */
package app.reminder;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.alarm.AlarmSettings;

/**
 * View model of the boarding reminder: its minutes and its settings.
 */
public class ReminderViewModel extends AndroidViewModel {
    public final MutableLiveData<Integer> reminderMinutes;
    /**
     * The wildcard lets a subclass keep a more specific settings type here.
     */
    public final MutableLiveData<? extends AlarmSettings> alarmSettings;

    protected ReminderViewModel(@NonNull Application application, MutableLiveData<Integer> reminderMinutes, MutableLiveData<? extends AlarmSettings> alarmSettings) {
        super(application);
        this.reminderMinutes = reminderMinutes;
        this.alarmSettings = alarmSettings;
    }

    public ReminderViewModel(@NonNull Application application) {
        // The settings live data is created without a value, so getValue returns null until one is
        // set.
        this(application, new MutableLiveData<Integer>(0), new MutableLiveData<AlarmSettings>());
    }
}
