/*
 * Lays out a header row, with a title and a value text, above a slider. The title takes the
 * remaining width through weight 1, so the value sits at the right edge. Callers set the value
 * text themselves; slider changes are not linked to it here.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A slider with a title above it and the current value next to the title.
 */
public class DetailedSeekBar extends LinearLayout {
    public final TextView titleView;
    public final TextView valueView;
    public final SeekBar seekBar;

    public DetailedSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        titleView = new TextView(context);
        valueView = new TextView(context);
        // Width 0 with weight 1 gives the title the space left after the value text takes its own
        // width.
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(valueView);
        seekBar = new SeekBar(context);
        addView(header);
        addView(seekBar);
    }

    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
    }

    public void setValueText(@Nullable CharSequence value) {
        valueView.setText(value);
    }
}
