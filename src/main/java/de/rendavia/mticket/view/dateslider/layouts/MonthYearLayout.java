/*
 * Builds a two-column picker of year then month, the same first two columns as DateLayout but
 * without the day column.
 */
package de.rendavia.mticket.view.dateslider.layouts;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.ScrollLayout;
import de.rendavia.mticket.view.dateslider.SliderContainer;

import haf.DisplayUtils;
import haf.MonthLabeler;
import haf.YearLabeler;

import java.util.ArrayList;

public class MonthYearLayout extends SliderContainer {

    public MonthYearLayout(Context context) {
        super(context);
        ArrayList<ScrollLayout> lists = new ArrayList<>();
        lists.add(new ScrollLayout(context, new YearLabeler(), DisplayUtils.dpToPx(context, 150)));
        // The month pattern leaves out the year, which has its own column.
        lists.add(new ScrollLayout(context, new MonthLabeler("%tB"), DisplayUtils.dpToPx(context, 200)));
        setScrollLayouts(lists);
    }
}
