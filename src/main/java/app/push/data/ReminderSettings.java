package app.push.data;

import app.alarm.AlarmSettings;

/**
 * All settings of a reminder: boarding (inherited), changing, leaving and checking out.
 */
public class ReminderSettings extends AlarmSettings {
    public boolean changeEnabled;
    public int changeMinutes;
    public boolean leaveEnabled;
    public int leaveMinutes;
    public boolean checkOutEnabled;
    public int checkOutMinutes;
}
