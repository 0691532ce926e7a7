/*
 * Mode that picks a single day: initialize clamps to the slider's bounds, then steps forward over
 * disabled weekdays, which may leave the mode out of range.
 */
package de.rendavia.mticket.view.dateslider.mode;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.DateSlider;
import de.rendavia.mticket.view.dateslider.picker.DayPickerView;

public class WeekdayMode extends ContainerMode {

    @SuppressWarnings("WeakerAccess")
    public WeekdayMode(DateSlider dateSlider) {
        super(dateSlider);
    }

    @Override
    public void initialize() {
        super.initialize();
        inRange = true;
        advanceToAvailable();
    }

    @Override
    public View createView(Context context) {
        return new DayPickerView(context);
    }

}
