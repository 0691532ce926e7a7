/*
 * Stacks a permission title above a status line. setStatus sets the status text from a string
 * resource and stores the granted flag, which this class never reads.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A settings row for a permission: its name and its status (granted, limited or denied).
 */
public class ShowPermissionButton extends LinearLayout {
    public final TextView titleView;
    public final TextView statusView;
    public boolean granted;

    public ShowPermissionButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        statusView = new TextView(context);
        addView(titleView);
        addView(statusView);
    }

    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
    }

    public void setStatus(@StringRes int status, boolean granted) {
        this.granted = granted;
        // The id must name a string resource: there is no hide case for 0, and TextView.setText
        // with an unknown id throws Resources.NotFoundException.
        statusView.setText(status);
    }
}
