package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The header above the stop sequence of a journey.
 */
public class StopSequenceHeaderView extends TextView {

    public StopSequenceHeaderView(Context context) {
        this(context, null);
    }

    public StopSequenceHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
