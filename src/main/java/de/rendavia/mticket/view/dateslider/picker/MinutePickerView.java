package de.rendavia.mticket.view.dateslider.picker;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.layouts.DateTimeLayout;

/**
 * Picks a day and a time in steps of the given number of minutes.
 */
public class MinutePickerView extends SliderPickerView {

    public MinutePickerView(Context context, int interval) {
        super(context, new DateTimeLayout(interval, context));
    }
}
