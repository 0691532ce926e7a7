package de.rendavia.mticket.view.dateslider.mode;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import de.rendavia.mticket.text.DateFormats;
import de.rendavia.mticket.view.dateslider.DateSlider;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base class for the logic of the date slider that differs from mode to mode
 */
public abstract class DateSliderMode {
    /**
     * The hour of day used by {@link #applyHour(Calendar)}
     */
    public int hourOfDay;
    /**
     * Working value of the mode. The advance methods move it, and getCalendar hands out this same
     * instance.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * False once the calendar could not be brought to a checkRange of 0, or after
     * setSelected(null).
     */
    public boolean inRange = true;

    private final DateSlider dateSlider;
    private Dialog dialog;
    private View view;

    public DateSliderMode(DateSlider dateSlider) {
        this.dateSlider = dateSlider;
    }

    public DateSlider getDateSlider() {
        return dateSlider;
    }

    public abstract void initialize();

    public void refresh() {
    }

    /**
     * Same as clearTimeOfDay here. Subclasses override the two differently, moving forward or back
     * to a period boundary.
     */
    public void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public void clearTimeOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public void applyHour(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Steps one day at a time while the weekday is disabled. It stops on an enabled weekday, or
     * sets inRange false once checkRange turns positive.
     */
    public void advanceToAvailable() {
        inRange = true;

        DateSlider dateSlider = getDateSlider();
        while (dateSlider.isWeekdayDisabled(calendar.get(Calendar.DAY_OF_WEEK))) {
            calendar.add(Calendar.DATE, 1);
            final int check = dateSlider.checkRange(calendar);
            if (check > 0) {
                inRange = false;
                break;
            }
        }
    }

    /**
     * Advances the calendar in steps of field amount
     */
    public void advanceWhileAvailable(int field, int amount, boolean rollDirection) {
        inRange = true;

        DateSlider dateSlider = getDateSlider();
        int check = dateSlider.checkRange(calendar);
        // With rollDirection, the sign of amount comes from the start position: negative when
        // checkRange is positive, otherwise positive. Example: amount 7 and check -1 add 7 days
        // per step.
        if (rollDirection) {
            if (amount < 0) {
                amount = -amount;
            }
            if (check > 0) {
                amount = -amount;
            }
        }

        // Stops at checkRange 0. A step that lands on the far side (positive going up, negative
        // going down) sets inRange false. amount must not be 0, or a negative check never changes.
        while (check != 0) {
            if ((amount < 0) ? check < 0 : check > 0) {
                inRange = false;
                break;
            }
            calendar.add(field, amount);
            check = dateSlider.checkRange(calendar);
        }
    }

    public boolean isInRange() {
        return inRange;
    }

    public void setTimeMillis(long value) {
        inRange = true;
        this.calendar.setTimeInMillis(value);
    }

    /**
     * Sets the given Calendar; a null value marks the mode as not in range
     *
     * @param calendar value or null
     */
    public void setSelected(Calendar calendar) {
        if (calendar != null) {
            setTimeMillis(calendar.getTimeInMillis());
        } else {
            inRange = false;
        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * To be overridden to return the desired View
     */
    public abstract View createView(Context context);

    /**
     * Created once and cached, so later calls reuse the view and ignore their context.
     */
    public View getView(Context context) {
        if (view == null) {
            view = createView(context);
        }
        return view;
    }

    /**
     * Sets the current value of the mode
     */
    public abstract void setValue(Calendar value);

    /**
     * Returns the result of the view created by calling createView()
     */
    public abstract Calendar getResult();

    public abstract boolean isRangeSelectable();

    public String getDatePattern() {
        return "%td.%tm.%tY";
    }

    public String getTitlePattern() {
        return "%td. %tB %tY";
    }

    public CharSequence formatTitle(Calendar calendar) {
        // Four arguments, so patterns with a fourth %t conversion, like the minute modes' time,
        // also get a value. String.format ignores surplus arguments.
        return String.format(getTitlePattern(), calendar, calendar, calendar, calendar);
    }

    /**
     * Uses {@link #getDatePattern()} to create a string
     */
    public String formatDate(Context context, Date date) {
        return DateFormats.create(getDatePattern(), Locale.getDefault()).format(date);
    }

    public void setHourOfDay(int hour) {
        hourOfDay = hour;
        // Changes the working calendar's hour right away. applyHour uses hourOfDay only when it is
        // called later.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     *  Moves the given field to the requested value within the field's cycle.
     *
     * @param calendar The calendar whose field is to be set
     * @param field The field that should be changed
     * @param requested The value of the field that is requested
     * @param forward If set, the calendar is moved forward, else backward
     */
    public static void setFieldCyclic(Calendar calendar, int field, int requested, boolean forward) {
        // diff ends in (-span, 0) backward or (0, span) forward, where span = max - min + 1.
        // DAY_OF_WEEK 5 to 2: diff -3, forward -3+7 = 4. From 1 to 2: 1-7 = -6, forward 1. Equal
        // values change nothing, and add() carries into higher fields.
        int diff = requested - calendar.get(field);
        if (diff != 0) {
            int minimum = calendar.getActualMinimum(field);
            int maximum = calendar.getActualMaximum(field);
            if (diff > 0) {
                diff -= maximum - minimum + 1;
            }
            if (forward) {
                diff += maximum - minimum + 1;
            }
            calendar.add(field, diff);
        }
    }
}
