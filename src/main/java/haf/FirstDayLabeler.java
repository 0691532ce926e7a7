package haf;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.timeview.DayTimeLayoutView;

import java.util.Calendar;

/**
 * Column of the first day of the period: day of month above, weekday below.
 */
public class FirstDayLabeler extends Labeler {

    public FirstDayLabeler() {
        super(Calendar.DAY_OF_MONTH, 1, "%td %ta");
    }

    @Override
    public TimeView createView(Context context, boolean isCenterView) {
        return new DayTimeLayoutView(context, isCenterView);
    }
}
