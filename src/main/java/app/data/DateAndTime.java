package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.joda.time.LocalDateTime;

import java.util.Calendar;

/**
 * A point in time (date and time of day) as used by requests, pickers and subscriptions.
 * Mutable: the add methods change this instance.
 */
public class DateAndTime {

    /**
     * Holder of the epoch milliseconds, shared by {@link #instant} and {@link #time}.
     */
    public static final class Instant {
        public long millis;
    }

    /**
     * The same point in time, read as a stamp for ordering entries.
     */
    public static final class Stamp {
        public long value;
    }

    public final Instant instant = new Instant();
    public final Instant time = instant;
    public final Stamp stamp = new Stamp();

    /**
     * Now.
     */
    public DateAndTime() {
        setMillis(System.currentTimeMillis());
    }

    public DateAndTime(long millis) {
        setMillis(millis);
    }

    /**
     * The other time, or now for null, rounded up to the next full step of the given minutes.
     */
    public DateAndTime(@Nullable DateAndTime other, int stepMinutes) {
        setMillis(other != null ? other.instant.millis : System.currentTimeMillis());
        adjust(stepMinutes);
    }

    public DateAndTime(@NonNull DateAndTime other) {
        setMillis(other.instant.millis);
    }

    /**
     * Parses a local date and time in ISO form, e.g. "2024-05-01T12:30:00".
     */
    public static DateAndTime parse(String text) {
        return new DateAndTime(LocalDateTime.parse(text).toDate().getTime());
    }

    /**
     * True if a is after b. With ignoreDate only the time of day is compared. Fields are compared
     * from the largest down to the Calendar field given as precision (e.g. 12 for minutes).
     */
    public static boolean isAfter(DateAndTime a, DateAndTime b, boolean ignoreDate, int precision) {
        return compare(a, b, ignoreDate, precision) > 0;
    }

    public static int compare(DateAndTime a, DateAndTime b, boolean ignoreDate, int precision) {
        Calendar ca = a.toCalendar();
        Calendar cb = b.toCalendar();
        int[] fields = ignoreDate
                ? new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND}
                : new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        for (int field : fields) {
            int diff = ca.get(field) - cb.get(field);
            if (diff != 0) {
                return diff;
            }
            if (field == precision) {
                break;
            }
        }
        return 0;
    }

    public final void setMillis(long millis) {
        instant.millis = millis;
        stamp.value = millis;
    }

    public long getMillis() {
        return instant.millis;
    }

    /**
     * The local date as a count of days since 1 January 1970.
     */
    public int getDayCount() {
        Calendar calendar = toCalendar();
        long localMillis = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return (int) Math.floorDiv(localMillis, 86_400_000L);
    }

    /**
     * The same as {@link #getDayCount()}.
     */
    public int getDay() {
        return getDayCount();
    }

    /**
     * Negative, zero or positive as this value is before, at or after the other.
     */
    public int compareWith(DateAndTime other) {
        return Long.compare(instant.millis, other.instant.millis);
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(instant.millis);
        return calendar;
    }

    /**
     * The time of day in minutes after midnight.
     */
    public int getTime() {
        return get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE);
    }

    /**
     * A Calendar field of this value, e.g. 11 for the hour of day, 12 for the minute.
     */
    public int get(int field) {
        return toCalendar().get(field);
    }

    public void set(int field, int value) {
        Calendar calendar = toCalendar();
        calendar.set(field, value);
        setMillis(calendar.getTimeInMillis());
    }

    public void addMinutes(int minutes) {
        setMillis(instant.millis + minutes * 60_000L);
    }

    public void addHours(int hours) {
        addMinutes(hours * 60);
    }

    /**
     * Drops seconds and rounds up to the next full step of the given minutes (1 gives the next
     * full minute).
     */
    public void adjust(int stepMinutes) {
        Calendar calendar = toCalendar();
        boolean hadSeconds = calendar.get(Calendar.SECOND) > 0 || calendar.get(Calendar.MILLISECOND) > 0;
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int minute = calendar.get(Calendar.MINUTE);
        int step = Math.max(1, stepMinutes);
        int rest = minute % step;
        int add = rest == 0 ? (hadSeconds ? step : 0) : step - rest;
        calendar.add(Calendar.MINUTE, add);
        setMillis(calendar.getTimeInMillis());
    }

    /**
     * Whole minutes from other to this value, negative if other is later.
     */
    public long minutesSince(DateAndTime other) {
        return (instant.millis - other.instant.millis) / 60_000L;
    }

    public long getMinutesSince(DateAndTime other) {
        return minutesSince(other);
    }

    /**
     * The given time on the date of this value; minutes counts from the start of that day and may
     * exceed one day.
     */
    public DateAndTime atTime(int minutes) {
        Calendar calendar = toCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, minutes);
        return new DateAndTime(calendar.getTimeInMillis());
    }

    /**
     * The same as {@link #atTime(int)}.
     */
    public DateAndTime withTime(int minutes) {
        return atTime(minutes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateAndTime && ((DateAndTime) o).instant.millis == instant.millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(instant.millis);
    }

    @NonNull
    @Override
    public String toString() {
        return new LocalDateTime(instant.millis).toString();
    }
}
