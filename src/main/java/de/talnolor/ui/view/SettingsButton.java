/*
 * Builds a clickable vertical settings entry in code. It holds a 16sp title taken from the
 * layout's android:text, then a description and a status line that both start hidden, then a
 * one-pixel divider. All children share one padding of 12dp converted to pixels, and the setters
 * only change text and visibility of these children.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A settings entry: title (the layout's android:text), an optional description and an optional
 * on/off status, with a divider line below.
 */
public class SettingsButton extends LinearLayout {

    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView statusView;
    public final View dividerView;
    /**
     * Only stored by setStatus; nothing in this class reads it or draws it.
     */
    public boolean checked;

    public SettingsButton(Context context) {
        this(context, null);
    }

    public SettingsButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        setFocusable(true);
        // 12dp is converted by screen density, e.g. 24 px at a density of 2.0, and the same value
        // becomes the divider's top margin.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setPadding(padding, padding, padding, 0);
        // Reads android:text from the inflating attributes; when the attribute is absent getText
        // gives null and the title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
        addView(titleView);

        descriptionView = new TextView(context);
        descriptionView.setPadding(padding, 0, padding, 0);
        descriptionView.setVisibility(GONE);
        addView(descriptionView);

        statusView = new TextView(context);
        statusView.setPadding(padding, 0, padding, 0);
        statusView.setVisibility(GONE);
        addView(statusView);

        dividerView = new View(context);
        // Gets a fixed resource id so the divider can be found with findViewById.
        dividerView.setId(de.talnolor.common.R.id.divider_bottom);
        dividerView.setBackgroundColor(0x1F000000);
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.topMargin = padding;
        addView(dividerView, dividerParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Shows the description below the title; null or empty hides it.
     */
    public void setDescription(@Nullable CharSequence description) {
        descriptionView.setText(description);
        descriptionView.setVisibility(description == null || description.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Shows the status text; 0 hides it.
     */
    public void setStatus(@StringRes int status, boolean checked) {
        this.checked = checked;
        // A status id of 0 hides the line but keeps its earlier text; checked is stored in both
        // cases.
        if (status == 0) {
            statusView.setVisibility(GONE);
        } else {
            statusView.setText(status);
            statusView.setVisibility(VISIBLE);
        }
    }
}
