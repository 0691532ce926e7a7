/*
 * A single-line time cell for the date slider that shows the label text in a centred 25 dip
 * TextView and stores the entry's start and end times. Its colour follows the same rule as the
 * two-line cell: the out-of-bounds colour first, otherwise the today colour when bold and the
 * default colour when not.
 */
package de.rendavia.mticket.view.dateslider.timeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import de.tickeos.mobile.android.R;

import haf.TimeObject;
import haf.TimeView;

public class TimeTextView extends AppCompatTextView implements TimeView {

    public final boolean bold;
    public final int defaultColor, todayColor, outOfBoundsColor;
    public boolean outOfBounds = false;
    public long endTime;
    public long startTime;

    public TimeTextView(Context context, boolean bold) {
        super(context);
        this.bold = bold;
        TypedValue typedValue = new TypedValue();
        // The TypedValue is reused, and each colour is copied out before the next resolve
        // overwrites it.
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_future, typedValue, true);
        defaultColor = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_today, typedValue, true);
        todayColor = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_past, typedValue, true);
        outOfBoundsColor = typedValue.data;

        setGravity(Gravity.CENTER);

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        if (bold) setTypeface(Typeface.DEFAULT_BOLD);
        if (outOfBounds) {
            setTextColor(outOfBoundsColor);
        } else {
            if (bold) {
                setTextColor(todayColor);
            } else {
                setTextColor(defaultColor);
            }
        }
    }

    @Override
    public void setOutOfBounds(boolean b) {
        // Returns early when the state is unchanged, so repeated calls with the same value do no
        // work.
        if (b == outOfBounds) return;

        outOfBounds = b;
        if (outOfBounds) {
            setTextColor(outOfBoundsColor);
        } else {
            if (bold) {
                setTextColor(todayColor);
            } else {
                setTextColor(defaultColor);
            }
        }
    }

    @Override
    public void setVals(TimeObject label) {
        setText(label.text);
        startTime = label.startTime;
        endTime = label.endTime;
    }

    @Override
    public void setVals(TimeView timeLabel) {
        // The source's getTimeText returns its displayed text, so this copies the text and the
        // time range together.
        setText(timeLabel.getTimeText());
        startTime = timeLabel.getStartTime();
        endTime = timeLabel.getEndTime();
    }

    @Override
    public final long getStartTime() {
        return startTime;
    }

    @Override
    public final CharSequence getTimeText() {
        // Returns the displayed text itself, which the last setVals call set.
        return getText();
    }

    @Override
    public final long getEndTime() {
        return endTime;
    }
}
