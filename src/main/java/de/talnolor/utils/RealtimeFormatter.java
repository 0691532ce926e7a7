package de.talnolor.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Writes planned and real-time times (minutes after midnight, -1 when unknown) for reading out.
 */
public class RealtimeFormatter {

    public final Context context;

    public RealtimeFormatter(Context context) {
        this.context = context;
    }

    public static String formatTime(int minutes) {
        int day = ((minutes % 1440) + 1440) % 1440;
        return String.format(Locale.ROOT, "%02d:%02d", day / 60, day % 60);
    }

    /**
     * "10:05", or with a different real-time time "10:05, now 10:08".
     */
    public String getTimeDescription(int planned, int realtime) {
        if (planned < 0) {
            return realtime >= 0 ? formatTime(realtime) : "";
        }
        if (realtime < 0 || realtime == planned) {
            return formatTime(planned);
        }
        return context.getString(de.talnolor.common.R.string.haf_descr_time_realtime, formatTime(planned), formatTime(realtime));
    }
}
