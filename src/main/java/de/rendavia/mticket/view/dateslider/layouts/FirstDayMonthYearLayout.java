/*
 * Builds a two-column picker that pairs a FirstDayLabeler column with a combined month-and-year
 * column, both sized from 90 dp through DisplayUtils.dpToPx.
 */
package de.rendavia.mticket.view.dateslider.layouts;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.ScrollLayout;
import de.rendavia.mticket.view.dateslider.SliderContainer;

import haf.DisplayUtils;
import haf.FirstDayLabeler;
import haf.MonthYearLabeler;

import java.util.ArrayList;

public class FirstDayMonthYearLayout extends SliderContainer {

    public FirstDayMonthYearLayout(Context context) {
        super(context);
        ArrayList<ScrollLayout> lists = new ArrayList<>();
        // Columns reach setScrollLayouts in list order, with the first-day column first.
        lists.add(new ScrollLayout(context, new FirstDayLabeler(), DisplayUtils.dpToPx(context, 90)));
        lists.add(new ScrollLayout(context, new MonthYearLabeler(), DisplayUtils.dpToPx(context, 90)));
        setScrollLayouts(lists);
    }
}
