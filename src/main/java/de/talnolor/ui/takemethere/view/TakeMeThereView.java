/*
 * Shows one button per adapter item in a horizontally scrolling row and passes taps to a listener.
 * setListener stores the listener, the adapter and the tracking source, then rebuilds the row at
 * once. The row shows the adapter's items as they were at the last refresh call.
 */
package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import de.talnolor.data.takemethere.TakeMeThereItem;
import takemethere.TakeMeThereListener;
import takemethereadapters.TakeMeThereAdapter;

/**
 * A row of buttons, one per saved "take me there" destination.
 */
public class TakeMeThereView extends HorizontalScrollView {
    public final LinearLayout row;
    @Nullable
    public TakeMeThereListener listener;
    @Nullable
    public TakeMeThereAdapter adapter;
    @Nullable
    public String trackingSource;

    public TakeMeThereView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setListener(@Nullable TakeMeThereListener listener, @Nullable TakeMeThereAdapter adapter, @Nullable String trackingSource) {
        this.listener = listener;
        this.adapter = adapter;
        this.trackingSource = trackingSource;
        refresh();
    }

    public void refresh() {
        // Old buttons are removed first, so a null adapter leaves the row empty rather than
        // showing earlier items.
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (TakeMeThereItem item : adapter.getItems()) {
            Button button = new Button(getContext());
            button.setText(item.getName());
            button.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener field is read when the click happens, so replacing or clearing
                    // the listener also affects buttons built earlier.
                    listener.onItemSelected(item);
                }
            });
            row.addView(button);
        }
    }
}
