/*
 * Builds a two-column picker that pairs a FirstDayLabeler column with a combined week-and-year
 * column, both sized from 90 dp through DisplayUtils.dpToPx.
 */
package de.rendavia.mticket.view.dateslider.layouts;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.ScrollLayout;
import de.rendavia.mticket.view.dateslider.SliderContainer;

import haf.DisplayUtils;
import haf.FirstDayLabeler;
import haf.WeekYearLabeler;

import java.util.ArrayList;

public class FirstDayWeekYearLayout extends SliderContainer {

    public FirstDayWeekYearLayout(Context context) {
        super(context);
        ArrayList<ScrollLayout> lists = new ArrayList<>();
        lists.add(new ScrollLayout(context, new FirstDayLabeler(), DisplayUtils.dpToPx(context, 90)));
        // Only this column differs from FirstDayMonthYearLayout: it shows weeks instead of months.
        lists.add(new ScrollLayout(context, new WeekYearLabeler(), DisplayUtils.dpToPx(context, 90)));
        setScrollLayouts(lists);
    }
}
