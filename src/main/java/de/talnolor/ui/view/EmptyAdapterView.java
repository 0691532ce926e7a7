package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Shown in place of an empty list: a progress indicator while loading, otherwise a hint text.
 */
public class EmptyAdapterView extends LinearLayout {

    public final ProgressBar progressBar;
    public final TextView textView;

    public EmptyAdapterView(Context context) {
        this(context, null);
    }

    public EmptyAdapterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    /**
     * With progress mode on, the indicator is shown instead of the text.
     */
    public void setProgressMode(boolean progress) {
        progressBar.setVisibility(progress ? VISIBLE : GONE);
        textView.setVisibility(progress ? GONE : VISIBLE);
    }

    public void setText(@Nullable CharSequence text) {
        textView.setText(text);
    }
}
