/*
 * Shows the date slider with the month and year columns of MonthYearLayout above the dialog
 * buttons.
 */
package de.rendavia.mticket.view.dateslider.picker;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.layouts.MonthYearLayout;

/**
 * Picks a month of a year.
 */
public class MonthYearPickerView extends SliderPickerView {

    public MonthYearPickerView(Context context) {
        super(context, new MonthYearLayout(context));
    }
}
