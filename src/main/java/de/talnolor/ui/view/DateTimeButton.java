package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * The "When" button of a request screen; shows the request time as (HTML) text.
 */
public class DateTimeButton extends AppCompatButton {

    public DateTimeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
