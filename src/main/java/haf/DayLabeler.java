/*
 * Day column entries. Each entry spans one calendar day, from midnight to one millisecond before
 * the next.
 */
package haf;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.timeview.DayTimeLayoutView;

import java.util.Calendar;

/**
 * Day column: day of month above, weekday below.
 */
public class DayLabeler extends Labeler {

    public DayLabeler() {
        // A time of 14:37 on the 5th gives an entry from 00:00 to 23:59:59.999 of the 5th.
        super(Calendar.DAY_OF_MONTH, 1, "%td %ta");
    }

    @Override
    public TimeView createView(Context context, boolean isCenterView) {
        return new DayTimeLayoutView(context, isCenterView);
    }
}
