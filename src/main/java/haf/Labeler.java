package haf;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.timeview.TimeTextView;

import java.util.Calendar;

/**
 * The entries of one date slider column: each entry is one unit (amount of a calendar field) of
 * time, labelled by a java.util.Formatter pattern that gets the entry's start four times.
 */
public class Labeler {

    private final int field;
    private final int amount;
    private final String pattern;

    public Labeler(int field, int amount, String pattern) {
        this.field = field;
        this.amount = amount;
        this.pattern = pattern;
    }

    /**
     * The entry that lies val units from the entry holding the time.
     */
    public TimeObject add(long time, int val) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(field, val * amount);
        return getElem(c.getTimeInMillis());
    }

    /**
     * The entry holding the time.
     */
    public TimeObject getElem(long time) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(time);
        truncate(start);
        Calendar end = (Calendar) start.clone();
        end.add(field, amount);
        return new TimeObject(String.format(pattern, start, start, start, start), start.getTimeInMillis(),
                end.getTimeInMillis() - 1);
    }

    /**
     * Moves the calendar to the start of its unit.
     */
    protected void truncate(Calendar c) {
        switch (field) {
            case Calendar.YEAR:
                c.set(Calendar.MONTH, Calendar.JANUARY);
                // fall through
            case Calendar.MONTH:
                c.set(Calendar.DAY_OF_MONTH, 1);
                // fall through
            case Calendar.DAY_OF_MONTH:
                c.set(Calendar.HOUR_OF_DAY, 0);
                // fall through
            case Calendar.HOUR_OF_DAY:
                c.set(Calendar.MINUTE, 0);
                break;
            case Calendar.WEEK_OF_YEAR:
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                break;
            case Calendar.MINUTE:
                c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) - c.get(Calendar.MINUTE) % amount);
                break;
            default:
                break;
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The view of one entry; the centre entry, the selected one, is bold.
     */
    public TimeView createView(Context context, boolean isCenterView) {
        return new TimeTextView(context, isCenterView);
    }
}
