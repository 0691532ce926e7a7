/*
 * Shows three entries from a Labeler around the current time and turns a tap on the upper or lower
 * one into a new time for the listener, which then calls setTime back, as SliderContainer does.
 * setTime relabels all three views and re-marks them. Entries wholly outside minTime to maxTime,
 * or overlapping no date group when groups are set, are marked out of bounds.
 */
package de.rendavia.mticket.view.dateslider;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import de.rendavia.mticket.model.DateGroup;

import haf.Labeler;
import haf.TimeObject;
import haf.TimeView;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a date slider: the selected entry in the middle between the entry before and the
 * entry after it. A tap on a neighbour selects it. Entries outside the container's range, or
 * outside every date group when there are groups, show as out of bounds.
 */
public class ScrollLayout extends LinearLayout implements SliderChildView {

    /**
     * Told the time of the entry the user selected.
     */
    public interface OnScrollListener {
        void onScroll(long time);
    }

    private final Labeler labeler;
    /**
     * Index 0 is the entry before, 1 the selected one and 2 the entry after; only the middle view
     * is created as the centre.
     */
    private final TimeView[] views = new TimeView[3];
    private long time;
    /**
     * The limits are open by default, so nothing is out of bounds until a range is set.
     */
    private long minTime = Long.MIN_VALUE;
    private long maxTime = Long.MAX_VALUE;
    private List<DateGroup> dateGroups = new ArrayList<>();
    private OnScrollListener listener;

    public ScrollLayout(Context context, Labeler labeler, int width) {
        super(context);
        this.labeler = labeler;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 3; i++) {
            views[i] = labeler.createView(context, i == 1);
            // Each view sits -1, 0 or +1 entries from the selection, and tapping the middle does
            // nothing.
            final int step = i - 1;
            View view = (View) views[i];
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (step != 0 && listener != null) {
                        // The new time keeps its offset within the current entry: with day
                        // entries, 14:30 on one day and a tap below gives 14:30 on the next day.
                        listener.onScroll(ScrollLayout.this.labeler.add(time, step).startTime + (time - ScrollLayout.this.labeler.getElem(time).startTime));
                    }
                }
            });
            addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void setTime(long time) {
        this.time = time;
        TimeObject center = labeler.getElem(time);
        views[0].setVals(labeler.add(center.startTime, -1));
        views[1].setVals(center);
        views[2].setVals(labeler.add(center.startTime, 1));
        // The marks are refreshed on each time change; setDateGroups, setMinTime and setMaxTime
        // alone do not re-mark the views.
        applyDateGroups();
    }

    public long getTime() {
        return time;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    @Override
    public void setDateGroups(List<DateGroup> dateGroups) {
        this.dateGroups = dateGroups != null ? dateGroups : new ArrayList<DateGroup>();
    }

    @Override
    public void applyDateGroups() {
        for (TimeView view : views) {
            // An entry only partly inside the range stays in bounds.
            boolean outOfBounds = view.getEndTime() < minTime || view.getStartTime() > maxTime;
            if (!outOfBounds && !dateGroups.isEmpty()) {
                outOfBounds = true;
                for (DateGroup group : dateGroups) {
                    if (group.overlaps(view.getStartTime(), view.getEndTime())) {
                        outOfBounds = false;
                    }
                }
            }
            view.setOutOfBounds(outOfBounds);
        }
    }
}
