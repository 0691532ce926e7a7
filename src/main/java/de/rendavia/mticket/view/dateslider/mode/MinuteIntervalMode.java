/*
 * Mode that picks a date and time in steps of interval minutes, using a MinutePickerView built
 * with that interval. interval must be set before initialize or createView reads it. initialize
 * clamps the date, rounds it up to the next slot and skips disabled weekdays. applyHour keeps the
 * picked hour and rounds the minutes down to a slot.
 */
package de.rendavia.mticket.view.dateslider.mode;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.DateSlider;
import de.rendavia.mticket.view.dateslider.picker.MinutePickerView;

import java.util.Calendar;

public class MinuteIntervalMode extends ContainerMode {

    public int interval = 1;

    @SuppressWarnings("WeakerAccess")
    public MinuteIntervalMode(DateSlider dateSlider) {
        super(dateSlider);
    }

    @Override
    public void initialize() {
        super.initialize();
        inRange = true;
        // Moves the slider's initial calendar, not this mode's calendar, to the last slot of its
        // day.
        clearTimeOfDay(getDateSlider().getInitialCalendar());

        if (interval > 1) {
            final int c = calendar.get(Calendar.MINUTE) % interval;
            if (c != 0) {
                // Rounds up to the next interval slot. For example, with interval 15, 10:07 gives
                // c 7, and adding 8 reaches 10:15.
                calendar.add(Calendar.MINUTE, interval - c);
            }
        }
        // Steps forward one day at a time past disabled weekdays and may set inRange to false.
        advanceToAvailable();
    }

    @Override
    public View createView(Context context) {
        return new MinutePickerView(context, interval);
    }

    @Override
    public void applyHour(Calendar c) {
        if (interval > 1) {
            // Rounds down, for example with interval 15, 10:07 gives m 7 and becomes 10:00; the
            // hour is not replaced by hourOfDay.
            final int m = c.get(Calendar.MINUTE) % interval;
            if (m != 0) {
                c.add(Calendar.MINUTE, -m);
            }
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public void clearTimeOfDay(Calendar c) {
        final int maxHour = c.getActualMaximum(Calendar.HOUR_OF_DAY);
        c.set(Calendar.HOUR_OF_DAY, maxHour);

        final int maxMinute = c.getActualMaximum(Calendar.MINUTE);
        // Last slot of the day, for example maxMinute 59 with interval 15 gives 59 - 14 = 45, so
        // the time is 23:45.
        c.set(Calendar.MINUTE, maxMinute - (maxMinute % interval));

        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public String getDatePattern() {
        // %tR adds the hour and minute to the date.
        return "%td.%tm.%tY  %tR";
    }

    @Override
    public String getTitlePattern() {
        return "%td. %tB %tY  %tR";
    }

}
