/*
 * Builds a date-and-time picker from four scrolling columns in list order: month with year, day,
 * hour and minute. The caller's step size goes only to the minute labeler.
 */
package de.rendavia.mticket.view.dateslider.layouts;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.ScrollLayout;
import de.rendavia.mticket.view.dateslider.SliderContainer;

import haf.DayLabeler;
import haf.DisplayUtils;
import haf.HourLabeler;
import haf.MinuteLabeler;
import haf.MonthLabeler;

import java.util.ArrayList;

public class DateTimeLayout extends SliderContainer {

    public DateTimeLayout(int stepSize, Context context) {
        super(context);
        ArrayList<ScrollLayout> lists = new ArrayList<>();
        // There is no year column, so the month pattern also carries the year (%tY in Formatter
        // date syntax).
        lists.add(new ScrollLayout(context, new MonthLabeler("%tb %tY"), DisplayUtils.dpToPx(context, 180)));
        lists.add(new ScrollLayout(context, new DayLabeler(), DisplayUtils.dpToPx(context, 120)));
        lists.add(new ScrollLayout(context, new HourLabeler(), DisplayUtils.dpToPx(context, 90)));
        lists.add(new ScrollLayout(context, new MinuteLabeler(stepSize), DisplayUtils.dpToPx(context, 45)));
        setScrollLayouts(lists);
    }
}
