/*
 * A two-line time cell for the date slider. setVals splits the label text at spaces into an upper
 * and a lower TextView and records the entry's start and end times. The constructor reads theme
 * colours once, and updateColors picks among them from the out-of-bounds state and the bold flag.
 * The getters return the unsplit text and the times, so another TimeView can copy this cell
 * through setVals(TimeView).
 */
package de.rendavia.mticket.view.dateslider.timeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.tickeos.mobile.android.R;

import haf.TimeObject;
import haf.TimeView;

public class TimeLayoutView extends LinearLayout implements TimeView {

    public boolean outOfBounds = false;
    public final boolean bold;
    public final int futureColor, todayColor, defaultColor, outOfBoundsColor;
    public TextView upperLabel, lowerLabel;
    public String text;
    public long endTime;
    public long startTime;

    public TimeLayoutView(Context context, boolean bold,
                   int textSizeUpper, int textSizeLower, float lineSpacingMultiplier) {
        super(context);
        this.bold = bold;
        // One TypedValue is reused for every attribute; each colour is copied out of data before
        // the next resolve overwrites it.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_future, typedValue, true);
        futureColor = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_today, typedValue, true);
        todayColor = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_future, typedValue, true);
        defaultColor = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_past, typedValue, true);
        outOfBoundsColor = typedValue.data;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        upperLabel = new TextView(context);
        upperLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        upperLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeUpper);
        lowerLabel = new TextView(context);
        lowerLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lowerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeLower);
        upperLabel.setLineSpacing(0, lineSpacingMultiplier);

        // Bold cells lift the upper label by using a top padding of 5 minus textSizeUpper/15,
        // truncated; for example, 30 dip gives 5 - 2 = 3. Plain cells keep a padding of 5.
        if (bold) {
            upperLabel.setTypeface(Typeface.DEFAULT_BOLD);
            lowerLabel.setTypeface(Typeface.DEFAULT_BOLD);
            upperLabel.setPadding(0, 5 - (int) (textSizeUpper / 15d), 0, 0);
        } else {
            upperLabel.setPadding(0, 5, 0, 0);
        }
        updateColors();
        addView(upperLabel);
        addView(lowerLabel);
    }

    /**
     * The out-of-bounds colour overrides everything else. Otherwise the upper label takes the
     * today colour when bold and the future colour when plain, and the lower label always takes
     * the default colour.
     */
    public final void updateColors() {
        if (outOfBounds) {
            upperLabel.setTextColor(outOfBoundsColor);
            lowerLabel.setTextColor(outOfBoundsColor);
        } else {
            if (bold) {
                upperLabel.setTextColor(todayColor);
                lowerLabel.setTextColor(defaultColor);
            } else {
                upperLabel.setTextColor(futureColor);
                lowerLabel.setTextColor(defaultColor);
            }
        }
    }

    @Override
    public void setOutOfBounds(boolean b) {
        // Skips repainting when the state has not changed.
        if (b == outOfBounds) return;

        outOfBounds = b;
        updateColors();
    }

    @Override
    public void setVals(TimeObject label) {
        // The text needs at least one space, or reading parts[1] fails. The first token goes to
        // the upper label, the second to the lower label, and any further tokens are dropped; for
        // example, "Mon 12" gives "Mon" over "12".
        text = label.text.toString();
        String[] parts = text.split(" ");
        upperLabel.setText(parts[0]);
        lowerLabel.setText(parts[1]);
        startTime = label.startTime;
        endTime = label.endTime;
    }

    @Override
    public void setVals(TimeView timeLabel) {
        // Applies the same split to the full unsplit text kept by the source view.
        text = timeLabel.getTimeText().toString();
        String[] parts = text.split(" ");
        upperLabel.setText(parts[0]);
        lowerLabel.setText(parts[1]);
        startTime = timeLabel.getStartTime();
        endTime = timeLabel.getEndTime();
    }

    @Override
    public final long getStartTime() {
        return startTime;
    }

    @Override
    public final CharSequence getTimeText() {
        return text;
    }

    @Override
    public final long getEndTime() {
        return endTime;
    }
}
