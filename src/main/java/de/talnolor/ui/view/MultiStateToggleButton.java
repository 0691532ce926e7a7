/*
 * Row of equal-width buttons built from labels, with the selected index kept in value and mirrored
 * as the selected state of the button at that index. setValue notifies the listener only when the
 * index changes, so re-applying the same value stays silent.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.connection.details.ClickHandler;

/**
 * A row of buttons of which exactly one is selected; the selected index is the value.
 */
public class MultiStateToggleButton extends LinearLayout {

    /**
     * Gets told the new value.
     */
    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public int value = -1;
    @Nullable
    public OnValueChangedListener listener;

    public MultiStateToggleButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setElements(CharSequence[] labels) {
        removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(getContext());
            button.setText(labels[i]);
            // The ClickHandler is given this row and the button's index i.
            button.setOnClickListener(new ClickHandler(this, i));
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Re-applies the old value to the new buttons without notifying; -1 or an index past the
        // new count selects none.
        setValue(value);
    }

    public void setValue(int value) {
        boolean changed = this.value != value;
        this.value = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == value);
        }
        if (changed && listener != null) {
            listener.onValueChanged(value);
        }
    }

    public int getValue() {
        return value;
    }
}
