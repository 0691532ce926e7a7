/*
 * Builds a clickable, padded text button that shows one take-me-there item's name and keeps the
 * item in a public field.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.widget.TextView;

import de.talnolor.data.takemethere.TakeMeThereItem;

/**
 * The button of one take-me-there destination, showing its name.
 */
public class DialTakeMeThereItemView extends TextView {

    public final TakeMeThereItem item;

    public DialTakeMeThereItemView(Context context, TakeMeThereItem item) {
        super(context);
        this.item = item;
        // 12 dp in pixels, e.g. 24 at density 2.0; the cast drops any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setText(item.getName());
        setClickable(true);
    }
}
