/*
 * Shows the date slider with the columns of FirstDayWeekYearLayout above the dialog buttons.
 */
package de.rendavia.mticket.view.dateslider.picker;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.layouts.FirstDayWeekYearLayout;

/**
 * Picks a week from its Monday.
 */
public class WeekPickerView extends SliderPickerView {

    public WeekPickerView(Context context) {
        super(context, new FirstDayWeekYearLayout(context));
    }
}
