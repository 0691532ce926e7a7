/*
 * Mode that picks a week, snapped to day-of-week 2, Calendar.MONDAY. initialize clamps, moves back
 * to that day, then steps in whole weeks toward the range. applyHour and clearTime roll forward to
 * the next such day unless already on one; getResult and clearTimeOfDay roll back.
 */
package de.rendavia.mticket.view.dateslider.mode;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.DateSlider;
import de.rendavia.mticket.view.dateslider.picker.WeekPickerView;

import java.util.Calendar;

public class WeekMode extends ContainerMode {

    @SuppressWarnings("WeakerAccess")
    public WeekMode(DateSlider dateSlider) {
        super(dateSlider);
    }

    @Override
    public void initialize() {
        super.initialize();
        inRange = true;
        rollWeek(calendar, false);
        // With rollDirection true the step becomes +7 days, or -7 when checkRange is positive, so
        // a date after the range moves back a week at a time.
        advanceWhileAvailable(Calendar.DATE, 7, true);
    }

    @Override
    public View createView(Context context) {
        return new WeekPickerView(context);
    }

    @Override
    public void applyHour(Calendar c) {
        super.applyHour(c);
        rollWeek(c, true);
    }

    @Override
    public void clearTime(Calendar c) {
        super.clearTime(c);
        rollWeek(c, true);
    }

    @Override
    public Calendar getResult() {
        Calendar c = super.getCalendarValue(false);
        // DateSliderMode's applyHour sets the hour without this class's forward roll; the roll
        // back then keeps the picked week.
        super.applyHour(c);
        rollWeek(c, false);
        return c;
    }

    @Override
    public void clearTimeOfDay(Calendar c) {
        super.clearTimeOfDay(c);
        rollWeek(c, false);
    }

    private static void rollWeek(Calendar c, boolean forward) {
        // Example: a Wednesday (4) gives diff -2; backward lands on that week's Monday, while
        // forward adds 7 for +5, the next Monday.
        setFieldCyclic(c, Calendar.DAY_OF_WEEK, 2, forward);
    }
}
