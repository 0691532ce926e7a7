/*
 * Builds a date picker from three scrolling columns in list order (year, month and day), each with
 * its own labeler and a size passed through DisplayUtils.dpToPx.
 */
package de.rendavia.mticket.view.dateslider.layouts;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.ScrollLayout;
import de.rendavia.mticket.view.dateslider.SliderContainer;

import haf.DayLabeler;
import haf.DisplayUtils;
import haf.MonthLabeler;
import haf.YearLabeler;

import java.util.ArrayList;

public class DateLayout extends SliderContainer {

    public DateLayout(Context context) {
        super(context);
        ArrayList<ScrollLayout> lists = new ArrayList<>();
        lists.add(new ScrollLayout(context, new YearLabeler(), DisplayUtils.dpToPx(context, 150)));
        // The month pattern is month-only here because the year has its own column.
        lists.add(new ScrollLayout(context, new MonthLabeler("%tB"), DisplayUtils.dpToPx(context, 200)));
        lists.add(new ScrollLayout(context, new DayLabeler(), DisplayUtils.dpToPx(context, 45)));
        setScrollLayouts(lists);
    }
}
