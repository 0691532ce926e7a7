/*
 * Mode that picks a month and year with a MonthYearPickerView. Its setupContainer hook swaps the
 * container's bounds for the slider's min and max dates, and range selection is always offered.
 */
package de.rendavia.mticket.view.dateslider.mode;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.DateSlider;
import de.rendavia.mticket.view.dateslider.SliderContainer;
import de.rendavia.mticket.view.dateslider.picker.MonthYearPickerView;

import java.util.Calendar;

public class MonthYearMode extends ContainerMode {

    @SuppressWarnings("WeakerAccess")
    public MonthYearMode(DateSlider dateSlider) {
        super(dateSlider);
    }

    @Override
    public View getView(Context context) {
        View view = super.getView(context);
        return view;
    }

    @Override
    public View createView(Context context) {
        return new MonthYearPickerView(context);
    }

    @Override
    public void setupContainer(SliderContainer container) {
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        // Builds the bounds from getMinDate and getMaxDate, replacing the calendar bounds
        // ContainerMode set earlier.
        min.setTime(getDateSlider().getMinDate());
        max.setTime(getDateSlider().getMaxDate());
        container.setMinTime(min);
        container.setMaxTime(max);
        // Sets the time again after the bounds change, repeating ContainerMode's earlier setTime.
        container.setTime(calendar);
    }

    @Override
    public String getDatePattern() {
        // A two-digit month, a slash and a four-digit year.
        return "%tm/%tY";
    }

    @Override
    public String getTitlePattern() {
        return "%tm/%tY";
    }

    @Override
    public boolean isRangeSelectable() {
        return true;
    }
}
