/*
 * Lays out a date slider dialog's content vertically: the given slider container on top, and below
 * it a row with a cancel and an OK button. Subclasses only choose which container layout to pass
 * in.
 */
package de.rendavia.mticket.view.dateslider.picker;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import de.rendavia.mticket.view.dateslider.SliderContainer;
import de.tickeos.mobile.android.R;

/**
 * Content of a date slider dialog: the slider's columns above its cancel and OK buttons.
 */
public class SliderPickerView extends LinearLayout {

    public SliderPickerView(Context context, SliderContainer container) {
        super(context);
        setOrientation(VERTICAL);
        // The container keeps its own size, so the columns are not stretched to the dialog's
        // width.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setId(R.id.tickeos_dateSliderCancelButton);
        cancel.setText(R.string.dialog_cancel);
        Button ok = new Button(context);
        ok.setId(R.id.tickeos_dateSliderOkButton);
        ok.setText(R.string.dialog_set);
        // A width of 0 with weight 1 gives each button half of the row. The order of adding puts
        // cancel on the left and OK on the right.
        buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
