/*
 * Lays the date-slider columns out in a row, listens to each of them, and keeps one shared time
 * that is clamped to the optional range and pushed to every column. A tap in any column arrives
 * through onScroll, where it is clamped and applied, and the listener then gets a copy of the
 * result.
 */
package de.rendavia.mticket.view.dateslider;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.List;

/**
 * The columns of a date slider side by side. A selection in one column moves the time, within the
 * range, and all columns follow.
 */
public class SliderContainer extends LinearLayout implements ScrollLayout.OnScrollListener {

    /**
     * Told the time the user selected.
     */
    public interface OnTimeChangeListener {
        void setSelected(Calendar time);
    }

    private final Calendar time = Calendar.getInstance();
    private Calendar minTime;
    private Calendar maxTime;
    private List<ScrollLayout> scrollLayouts;
    private OnTimeChangeListener listener;

    public SliderContainer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setId(de.tickeos.mobile.android.R.id.container);
    }

    /**
     * Each column reports its taps back here, and the current time is then pushed so that the
     * columns show it at once.
     */
    public void setScrollLayouts(List<ScrollLayout> scrollLayouts) {
        this.scrollLayouts = scrollLayouts;
        for (ScrollLayout scrollLayout : scrollLayouts) {
            scrollLayout.setOnScrollListener(this);
            addView(scrollLayout);
        }
        setTime(time);
    }

    public void setTime(Calendar calendar) {
        long millis = calendar.getTimeInMillis();
        // With a minimum of 10:00, a request for 9:30 sets 10:00 in every column.
        if (minTime != null && millis < minTime.getTimeInMillis()) {
            millis = minTime.getTimeInMillis();
        }
        if (maxTime != null && millis > maxTime.getTimeInMillis()) {
            millis = maxTime.getTimeInMillis();
        }
        time.setTimeInMillis(millis);
        // Before setScrollLayouts only the time is stored, and the columns get it when they are
        // set.
        if (scrollLayouts != null) {
            for (ScrollLayout scrollLayout : scrollLayouts) {
                scrollLayout.setTime(millis);
            }
        }
    }

    /**
     * A new calendar with the selected time.
     */
    public Calendar getTime() {
        return (Calendar) time.clone();
    }

    /**
     * Needs the columns to be set first. The current time is not re-clamped here; that happens on
     * the next setTime.
     */
    public void setMinTime(Calendar minTime) {
        this.minTime = minTime;
        for (ScrollLayout scrollLayout : scrollLayouts) {
            scrollLayout.setMinTime(minTime.getTimeInMillis());
        }
    }

    public void setMaxTime(Calendar maxTime) {
        this.maxTime = maxTime;
        for (ScrollLayout scrollLayout : scrollLayouts) {
            scrollLayout.setMaxTime(maxTime.getTimeInMillis());
        }
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScroll(long millis) {
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(millis);
        setTime(selected);
        if (listener != null) {
            // The listener gets the clamped time, which can differ from the tapped one.
            listener.setSelected(getTime());
        }
    }
}
