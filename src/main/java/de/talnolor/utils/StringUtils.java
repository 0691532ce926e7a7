/*
 * Turns planner data into display strings for dates, times, durations, platforms, altitudes,
 * section headings, directions and notes, mostly through Android string resources and DateUtils.
 * Every method is static and keeps no state; the relative date check is the only step that reads
 * the current moment, taken from Clock. Many methods return an empty string for null or negative
 * input. getTravelInfos and concat then drop empty parts when joining. The shorter overloads fill
 * in default flags and delegate to the fullest variant.
 */
package de.talnolor.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Locale;

import app.data.Connection;
import app.data.DateAndTime;
import app.data.ConnectionElement;
import app.data.ConnectionJourney;

import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Product;
import de.talnolor.data.Stop;

/**
 * The texts the planner builds from its data: dates, times, durations, platforms, directions and
 * notes.
 */
public final class StringUtils {

    public enum DateFormatType {
        SHORT, NORMAL, LONG, DESCRIPTION
    }

    public enum DurationFormatType {
        SHORT, NORMAL
    }

    private StringUtils() {
    }

    // ---- dates and times

    /**
     * The date, with "today"/"tomorrow" for those days when relative is set.
     */
    public static String getNiceDate(Context context, DateAndTime date, boolean relative, DateFormatType type) {
        // Passes withWeekday as false, so the weekday shows only for LONG and DESCRIPTION.
        return getNiceDate(context, date, relative, false, type);
    }

    public static String getNiceDate(Context context, DateAndTime date, boolean relative, boolean withWeekday, DateFormatType type) {
        if (date == null) {
            return "";
        }
        if (relative) {
            Calendar today = Calendar.getInstance();
            // Today is Clock's current time, placed in the default calendar's time zone.
            today.setTimeInMillis(Clock.getInstance().currentTimeMillis());
            Calendar day = date.toCalendar();
            // Both days become absolute day counts, so the difference holds across a year end: 31
            // Dec 2024 gives 2023*365+505-20+5+366 and 1 Jan 2025 gives 2024*365+506-20+5+1, a
            // diff of 1, so "tomorrow".
            int diff = dayNumber(day) - dayNumber(today);
            // Only 0 and 1 get words; past days and days two or more ahead fall through to the
            // formatted date.
            if (diff == 0) {
                return context.getString(R.string.haf_today);
            }
            if (diff == 1) {
                return context.getString(R.string.haf_tomorrow);
            }
        }
        int flags = DateUtils.FORMAT_SHOW_DATE;
        // SHORT and NORMAL show the weekday only when withWeekday is set.
        if (withWeekday || type == DateFormatType.LONG || type == DateFormatType.DESCRIPTION) {
            flags |= DateUtils.FORMAT_SHOW_WEEKDAY;
        }
        // SHORT gives a numeric date and NORMAL an abbreviated month, both abbreviating any shown
        // weekday; LONG and DESCRIPTION keep full names.
        if (type == DateFormatType.SHORT) {
            flags |= DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY;
        } else if (type == DateFormatType.NORMAL) {
            flags |= DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY;
        }
        return DateUtils.formatDateTime(context, date.getMillis(), flags);
    }

    /**
     * Counts days from a fixed start by the Gregorian leap rule: 365 per earlier year, plus one
     * per fourth year, minus centuries, plus every fourth century, then the day of the year. Only
     * differences of two counts carry meaning.
     */
    private static int dayNumber(Calendar calendar) {
        int years = calendar.get(Calendar.YEAR) - 1;
        return years * 365 + years / 4 - years / 100 + years / 400 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static String getNiceTime(Context context, DateAndTime time) {
        if (time == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, time.getMillis(), DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * The time of a request: "now" without one, else its date (relative) and time.
     */
    public static String getRequestTime(Context context, DateAndTime time) {
        // The date part is relative, so a request for today reads as the today string followed by
        // the time.
        return time == null ? context.getString(R.string.haf_now)
                : getNiceDate(context, time, true, DateFormatType.NORMAL) + " " + getNiceTime(context, time);
    }

    /**
     * A stop time given in minutes after midnight; with showDayOffset a "+1" follows times on the
     * next day.
     */
    public static String getStopTime(Context context, int minutes, boolean showDayOffset) {
        // A negative value means the time is unknown.
        if (minutes < 0) {
            return "";
        }
        String time = RealtimeFormatter.formatTime(minutes);
        // For example, 1510 minutes formats as "01:10" (1510 mod 1440 is 70) and gives days 1, so
        // with showDayOffset the result is "01:10 +1".
        int days = minutes / 1440;
        return showDayOffset && days > 0 ? time + " +" + days : time;
    }

    public static String formatDurationMinutes(Context context, int minutes, DurationFormatType type) {
        // For example, 130 minutes gives hours 2 and rest 10: SHORT returns "2:10 h", and NORMAL
        // passes 2 and 10 to the hours-and-minutes string. Below one hour both types use the
        // minutes-only string.
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (type == DurationFormatType.SHORT && hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d h", hours, rest);
        }
        if (hours > 0) {
            return context.getString(R.string.haf_duration_hours_minutes, hours, rest);
        }
        return context.getString(R.string.haf_duration_minutes, minutes);
    }

    // ---- platforms and altitudes

    /**
     * The platform in the format (e.g. "platform %s"); empty without a platform.
     */
    public static String formatPlatform(Context context, String platform, int formatResId) {
        // Null or empty gives an empty string rather than a format with a blank slot.
        if (TextUtils.isEmpty(platform)) {
            return "";
        }
        return context.getString(formatResId, platform);
    }

    public static String getPlatformDescription(Context context, Stop stop, boolean arrival) {
        // The arrival flag picks which of the stop's two platforms is described.
        String platform = arrival ? stop.getArrivalPlatform() : stop.getDeparturePlatform();
        return formatPlatform(context, platform, R.string.haf_platform);
    }

    public static String getFormattedAltitude(Context context, int metres) {
        // A negative height is treated as unknown.
        if (metres < 0) {
            return "";
        }
        return context.getString(R.string.haf_altitude_metres, metres);
    }

    // ---- sections and journeys

    /**
     * The heading of a section: the product name of a ride, "Walk" for other sections.
     */
    public static String getConSectionHeaderText(Context context, ConnectionElement section) {
        // A Product is checked first, so its icon text wins over any journey name.
        if (section instanceof Product) {
            return ((Product) section).getIcon().getText();
        }
        // A ConnectionJourney without journey data gets the walk text like any other section.
        if (section instanceof ConnectionJourney && ((ConnectionJourney) section).getJourney() != null) {
            return ((ConnectionJourney) section).getJourney().getName();
        }
        return context.getString(R.string.haf_walk);
    }

    public static String getJourneyDirection(ConnectionJourney journey) {
        Journey data = journey.getJourney();
        // Empty when the section has no journey or the journey has no destination.
        return data != null && data.getDestination() != null ? data.getDestination() : "";
    }

    public static String getJourneyDirection(Context context, ConnectionJourney journey) {
        return getJourneyDirection(context, journey, false);
    }

    /**
     * The destination; with prefix as "towards ...".
     */
    public static String getJourneyDirection(Context context, ConnectionJourney journey, boolean prefix) {
        String direction = getJourneyDirection(journey);
        // An empty direction is never wrapped in the prefix, so append later drops it.
        if (!prefix || direction.isEmpty()) {
            return direction;
        }
        return context.getString(R.string.haf_direction_prefix, direction);
    }

    /**
     * The line, direction and operator of a section, joined by commas; the flags choose which
     * parts appear.
     */
    public static String getTravelInfos(Context context, ConnectionElement section, boolean withName, boolean withDirection,
                                        boolean withOperator, boolean withDuration) {
        StringBuilder text = new StringBuilder();
        if (withName) {
            append(text, getConSectionHeaderText(context, section));
        }
        // Direction and operator exist only for ConnectionJourney sections; other sections just
        // skip these parts.
        if (withDirection && section instanceof ConnectionJourney) {
            append(text, getJourneyDirection(context, (ConnectionJourney) section, true));
        }
        if (withOperator && section instanceof ConnectionJourney && ((ConnectionJourney) section).getOperator() != null) {
            append(text, ((ConnectionJourney) section).getOperator().getName());
        }
        // The duration needs both stops and both times. For times in minutes after midnight,
        // departure 600 and arrival 645 give 45 minutes.
        if (withDuration && section.getDepartureStop() != null && section.getArrivalStop() != null
                && section.getDepartureStop().getDepartureTime() >= 0 && section.getArrivalStop().getArrivalTime() >= 0) {
            int minutes = section.getArrivalStop().getArrivalTime() - section.getDepartureStop().getDepartureTime();
            append(text, formatDurationMinutes(context, minutes, DurationFormatType.NORMAL));
        }
        return text.toString();
    }

    private static void append(StringBuilder text, String part) {
        // Empty parts are dropped, and a separator goes only between parts, so "A", "" and "B"
        // give "A, B".
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (text.length() > 0) {
            text.append(", ");
        }
        text.append(part);
    }

    /**
     * How often the line of the section runs; empty when that is not known.
     */
    public static String getProductFrequencyText(Context context, ConnectionElement section) {
        return "";
    }

    // ---- notes

    public static String getSimpleNoteText(Context context) {
        return context.getString(R.string.haf_note_realtime);
    }

    /**
     * The note below the connection details: the real-time note, and for connections shown
     * offline the offline note.
     */
    public static Spanned getConnectionDetailsNoteText(Context context, Connection connection, Object requestParams, Boolean offline) {
        String text = getSimpleNoteText(context);
        // The flag is a Boolean object; null counts as not offline.
        if (offline != null && offline) {
            text = text + " " + context.getString(R.string.haf_note_offline);
        }
        return new SpannableString(text);
    }

    public static String getConSubscriptionMessage(Context context, Object subscription) {
        return context.getString(R.string.haf_push_connection_subscribed);
    }

    public static String concat(String separator, String... parts) {
        // Works like append with a chosen separator: concat(" - ", "a", null, "", "b") gives "a -
        // b".
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append(separator);
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
