/*
 * Shows its items in a grid RecyclerView, taking the column count from an integer resource and the
 * cell spacing from a styled attribute. Every constructor calls init, which reads the spacing
 * before building the item decoration that uses it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.utils.ItemDecorations;

public class ConnectionGroupToggleLayout extends RecyclerView {
    /**
     * Spacing in pixels, read once during construction; 0 when the attribute is not set.
     */
    private int spacing;

    public ConnectionGroupToggleLayout(Context context) {
        super(context);
        init(null);
    }

    public ConnectionGroupToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ConnectionGroupToggleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        readStyle(attrs);
        int numberOfColumns = getContext().getResources().getInteger(R.integer.haf_connection_toggle_column_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), numberOfColumns);
        setLayoutManager(layoutManager);
        boolean iconOverText = getContext().getResources().getBoolean(R.bool.haf_connection_group_icon_over_text);
        boolean forceDivider = getContext().getResources().getBoolean(R.bool.haf_connection_group_force_dividers);
        // The first spacing passed to the decoration is 0 only when icons sit over text and
        // dividers are not forced; any other combination uses the styled spacing.
        int adapterSpacing = iconOverText && !forceDivider ? 0 : spacing;
        addItemDecoration(new ItemDecorations.GridSpacingItemDecoration(numberOfColumns, adapterSpacing, spacing));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void readStyle(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ConnectionGroupToggleLayout, 0, 0);

        try {
            // first attribute of the styleable holds the spacing
            spacing = typedArray.getDimensionPixelSize(0, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the dimension throws.
            typedArray.recycle();
        }
    }
}
