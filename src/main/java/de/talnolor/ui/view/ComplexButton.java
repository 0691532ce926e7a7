/*
 * Builds a clickable, focusable vertical row with a larger title over a smaller summary and 12 dp
 * padding on all sides. The title can come from android:text in the layout attributes. The summary
 * starts hidden and is shown only when setSummaryText gets non-empty text. Enabling or disabling
 * the row passes the same state to both texts.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.utils.ViewUtils;

/**
 * A clickable row with a title and a summary line below it, for example "Lead time" and
 * "10 minutes". The title can be given with android:text in a layout. Without a summary text the
 * summary line is hidden.
 */
public class ComplexButton extends LinearLayout {
    public final TextView titleView;
    public final TextView summaryView;

    public ComplexButton(Context context) {
        this(context, null);
    }

    public ComplexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);
        // Converts 12 dp to pixels for the current display, for example 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        summaryView = new TextView(context);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(summaryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // Only android:text is read from the layout attributes, so index 0 of the array is
            // that attribute.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(array.getText(0));
            // A TypedArray has to be recycled after use.
            array.recycle();
        }
        ViewUtils.setVisible(summaryView, false);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setSummaryText(CharSequence summary) {
        summaryView.setText(summary);
        // A null or empty summary hides the line, so no blank line is left under the title.
        ViewUtils.setVisible(summaryView, summary != null && summary.length() > 0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The child texts take on the row's enabled state along with the row itself.
        titleView.setEnabled(enabled);
        summaryView.setEnabled(enabled);
    }
}
