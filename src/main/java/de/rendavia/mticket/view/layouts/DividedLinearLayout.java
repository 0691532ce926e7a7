package de.rendavia.mticket.view.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children carry their own divider view (found by the divider id). Only the
 * dividers between children are shown: the first child's divider is hidden. This is applied again
 * whenever a child is added.
 */
public class DividedLinearLayout extends LinearLayout {

    private int dividerId = View.NO_ID;

    public DividedLinearLayout(Context context) {
        super(context);
    }

    public DividedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerId(int dividerId) {
        this.dividerId = dividerId;
    }

    /**
     * Hides the divider of the first child that has one and shows those of all later children.
     */
    public void applyDivider() {
        if (dividerId == View.NO_ID) {
            return;
        }
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View divider = getChildAt(i).findViewById(dividerId);
            if (divider != null) {
                divider.setVisibility(first ? View.GONE : View.VISIBLE);
                first = false;
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyDivider();
    }
}
