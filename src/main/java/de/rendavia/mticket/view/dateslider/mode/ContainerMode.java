/*
 * Base for modes whose view holds a SliderContainer of slider children: it clamps the mode's
 * calendar to the slider's bounds, wires the container and the OK and Cancel buttons, and reads
 * the picked date back from the container. getView must run before getResult or getCalendarValue,
 * because container is only assigned there. Before that, setValue only updates calendar, which
 * getView then pushes into the container. OK passes getResult to the DateSlider and Cancel calls
 * cancel; both dismiss the dialog, so setDialog must have been called.
 */
package de.rendavia.mticket.view.dateslider.mode;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import de.rendavia.mticket.model.DateGroup;
import de.rendavia.mticket.view.dateslider.DateSlider;
import de.rendavia.mticket.view.dateslider.SliderChildView;
import de.rendavia.mticket.view.dateslider.SliderContainer;
import de.tickeos.mobile.android.R;

import java.util.Calendar;
import java.util.List;

public abstract class ContainerMode extends DateSliderMode implements View.OnClickListener, SliderContainer.OnTimeChangeListener {

    private SliderContainer container;

    public ContainerMode(DateSlider dateSlider) {
        super(dateSlider);
    }

    @Override
    public void initialize() {
        // Both comparisons use full millis, time of day included; setSelected copies the bound's
        // millis and sets inRange back to true.
        if (calendar.before(getDateSlider().getMinCalendar())) {
            setSelected(getDateSlider().getMinCalendar());
        }
        if (calendar.after(getDateSlider().getMaxCalendar())) {
            setSelected(getDateSlider().getMaxCalendar());
        }
    }

    @Override
    public Calendar getResult() {
        // The time of day in the result comes from applyHour, which each subclass may override.
        return getCalendarValue(true);
    }

    @Override
    public void setValue(Calendar value) {
        // container is null until getView has run, so at that point only calendar changes.
        if (this.container != null) {
            container.setTime(value);
        }
        // An explicitly set value counts as in range until a later check says otherwise.
        inRange = true;
        this.calendar.setTimeInMillis(value.getTimeInMillis());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tickeos_dateSliderCancelButton) {
            getDateSlider().cancel();
            getDialog().dismiss();
        } else if (id == R.id.tickeos_dateSliderOkButton) {
            getDateSlider().setResult(getResult());
            getDialog().dismiss();
        }
    }

    @Override
    public boolean isRangeSelectable() {
        Calendar tMin = getDateSlider().getMinCalendar();
        Calendar tMax = getDateSlider().getMaxCalendar();
        // Range selection needs min and max on different calendar days (or one of them missing), a
        // date still in range, and a nonzero range before or after.
        if (tMin == null || tMax == null || tMin.get(Calendar.DATE) != tMax.get(Calendar.DATE) || tMin.get(Calendar.MONTH) != tMax.get(Calendar.MONTH) || tMin.get(Calendar.YEAR) != tMax.get(Calendar.YEAR)) {
            return inRange && (getDateSlider().getRangeBefore() != 0 || getDateSlider().getRangeAfter() != 0);
        }
        // Reached only when both bounds lie on the same calendar day, for example 08:00 and 20:00
        // of one date.
        return false;
    }

    @Override
    public View getView(Context context) {
        // The base getView creates the view once and caches it, but the wiring below runs again on
        // every call.
        View view = super.getView(context);

        // The created view must contain a SliderContainer with this id; a null min or max leaves
        // that bound of the container unchanged.
        container = (SliderContainer) view.findViewById(R.id.container);
        Calendar min = getDateSlider().getMinCalendar();
        if (min != null) {
            container.setMinTime(min);
        }
        Calendar max = getDateSlider().getMaxCalendar();
        if (max != null) {
            container.setMaxTime(max);
        }

        // Only direct children that are SliderChildView receive the groups.
        LinearLayout controller = container;
        List<DateGroup> dateGroups = getDateSlider().getDateGroups();
        // the date groups are passed to the children before the time is set
        for (int i = 0, n = controller.getChildCount(); i < n; ++i) {
            View child = controller.getChildAt(i);
            if (child instanceof SliderChildView) {
                ((SliderChildView) child).setDateGroups(dateGroups);
            }
        }
        container.setTime(calendar);
        // The hook runs after setTime, so a subclass can replace the bounds and the time, as
        // MonthYearMode does.
        setupContainer(container);

        // the date groups are applied only after the time is set
        for (int i = 0, n = controller.getChildCount(); i < n; ++i) {
            View child = controller.getChildAt(i);
            if (child instanceof SliderChildView) {
                ((SliderChildView) child).applyDateGroups();
            }
        }

        view.findViewById(R.id.tickeos_dateSliderOkButton).setOnClickListener(this);
        view.findViewById(R.id.tickeos_dateSliderCancelButton).setOnClickListener(this);

        container.setOnTimeChangeListener(this);

        return view;
    }

    /**
     * @return A new {@link Calendar} instance with the currently selected date, maybe also with the time.
     */
    public Calendar getCalendarValue(boolean withTimeOfDay) {
        // Requires getView to have run, since container is assigned there.
        final Calendar c = container.getTime();
        if (withTimeOfDay) {
            applyHour(c);
        }
        return c;
    }

    /**
     * Override this to set your own Views & Adapters
     *
     * @param container The container
     */
    public void setupContainer(SliderContainer container) {
    }

}
