package de.rendavia.mticket.view.dateslider.picker;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.layouts.FirstDayMonthYearLayout;

/**
 * Picks a month from its first day.
 */
public class MonthDayPickerView extends SliderPickerView {

    public MonthDayPickerView(Context context) {
        super(context, new FirstDayMonthYearLayout(context));
    }
}
