/*
 * Mode that shows a day picker but always labels its date with the "immediately" string resource.
 * Its applyHour, clearTime and clearTimeOfDay do nothing, so the container's time is returned
 * unchanged, and range selection is never offered.
 */
package de.rendavia.mticket.view.dateslider.mode;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.DateSlider;
import de.rendavia.mticket.view.dateslider.picker.DayPickerView;
import de.tickeos.mobile.android.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Mode whose date is always shown as 'immediately'
 */
public class ImmediateMode extends ContainerMode {

    @SuppressWarnings("WeakerAccess")
    public ImmediateMode(DateSlider dateSlider) {
        super(dateSlider);
    }

    @Override
    public String formatDate(Context context, Date date) {
        // The date argument is ignored.
        return context.getResources().getString(R.string.validity_immediatelty);
    }

    @Override
    public View createView(Context context) {
        return new DayPickerView(context);
    }

    @Override
    public void initialize() {
        // Does not call ContainerMode.initialize, so no clamping to min and max happens, and
        // clearTimeOfDay is empty here.
        clearTimeOfDay(getDateSlider().getInitialCalendar());
    }

    @Override
    public void applyHour(Calendar c) {
    }

    @Override
    public void clearTime(Calendar c) {
    }

    @Override
    public void clearTimeOfDay(Calendar c) {
    }

    @Override
    public boolean isRangeSelectable() {
        return false;
    }

}
