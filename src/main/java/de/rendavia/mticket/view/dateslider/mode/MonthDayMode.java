/*
 * Mode that picks a month, with the date pinned to the first day of that month. initialize clamps,
 * moves to day one, steps forward by months until checkRange reports in range, then applies the
 * slider's filter. applyHour and clearTime roll forward to the next first day unless already on
 * one; clearTimeOfDay rolls back to the current month's first day.
 */
package de.rendavia.mticket.view.dateslider.mode;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.DateSlider;
import de.rendavia.mticket.view.dateslider.picker.MonthDayPickerView;

import java.util.Calendar;

public class MonthDayMode extends ContainerMode {

    @SuppressWarnings("WeakerAccess")
    public MonthDayMode(DateSlider dateSlider) {
        super(dateSlider);
    }

    @Override
    public void initialize() {
        super.initialize();
        inRange = true;
        int minDay = calendar.getActualMinimum(Calendar.DATE);
        if (calendar.get(Calendar.DATE) != minDay) {
            calendar.set(Calendar.DATE, minDay);
        }
        // With rollDirection false and amount 1, a date before the range advances a month at a
        // time; a date after it stops with inRange false.
        advanceWhileAvailable(Calendar.MONTH, 1, false);
        DateSlider dateSlider = getDateSlider();
        // Under an exclusive filter a matching month is out of range; under an inclusive one a
        // non-matching month is.
        if (dateSlider.isFilterEnabled()) {
            if (dateSlider.isExclusiveFilter()) {
                if (dateSlider.matchesFilter(calendar)) {
                    inRange = false;
                }
            } else if (dateSlider.isInclusiveFilter()) {
                if (!dateSlider.matchesFilter(calendar)) {
                    inRange = false;
                }
            }
        }
    }

    @Override
    public View createView(Context context) {
        return new MonthDayPickerView(context);
    }

    @Override
    public void applyHour(Calendar c) {
        super.applyHour(c);
        // Example: on day 15 of a 30-day month, diff is 1 - 15 = -14 and forward adds 30, giving
        // +16, the first of the next month.
        setFieldCyclic(c, Calendar.DATE, 1, true);
    }

    @Override
    public void clearTime(Calendar c) {
        super.clearTime(c);
        setFieldCyclic(c, Calendar.DATE, 1, true);
    }

    @Override
    public Calendar getResult() {
        Calendar c = super.getCalendarValue(false);
        // Uses DateSliderMode's applyHour, skipping this class's forward roll, and then sets day
        // one of the picked month.
        super.applyHour(c);
        c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
        return c;
    }

    @Override
    public void clearTimeOfDay(Calendar c) {
        super.clearTimeOfDay(c);
        // Backward, day 15 gives diff -14, the first of the same month.
        setFieldCyclic(c, Calendar.DATE, 1, false);
    }

}
