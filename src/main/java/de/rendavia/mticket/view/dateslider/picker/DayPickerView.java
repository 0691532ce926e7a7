package de.rendavia.mticket.view.dateslider.picker;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.layouts.DateLayout;

/**
 * Picks a day: year, month and day columns.
 */
public class DayPickerView extends SliderPickerView {

    public DayPickerView(Context context) {
        super(context, new DateLayout(context));
    }
}
