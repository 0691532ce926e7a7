package de.talnolor.utils;

/**
 * Time arithmetic for the clock shown in the app.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Milliseconds until the next full minute.
     */
    public static long getMillisTilNextFullMinute() {
        long now = Clock.getInstance().currentTimeMillis();
        return 60_000L - now % 60_000L;
    }

    /**
     * A duration in the planner's time format (hours * 100 + minutes) as minutes.
     */
    public static int getTimeInMinutes(int time) {
        return time / 100 * 60 + time % 100;
    }

    /**
     * The minutes from the second time to the first; both in minutes after midnight.
     */
    public static int getTimeDiff(int time, int reference) {
        return time - reference;
    }
}
