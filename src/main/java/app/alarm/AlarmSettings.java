package app.alarm;

/**
 * Settings of the boarding reminder: whether it is on and how many minutes before departure it
 * goes off.
 */
public class AlarmSettings {
    public boolean enabled;
    public int minutesBefore;
}
