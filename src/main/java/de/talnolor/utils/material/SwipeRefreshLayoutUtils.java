/*
 * Colours a pull-to-refresh spinner from the layout's theme; a null layout is ignored.
 */
package de.talnolor.utils.material;

import android.content.res.TypedArray;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh helpers.
 */
public final class SwipeRefreshLayoutUtils {

    private SwipeRefreshLayoutUtils() {
    }

    /**
     * Draws the refresh spinner in the theme's primary and accent colours.
     */
    public static void setSwipeRefreshColors(SwipeRefreshLayout layout) {
        if (layout == null) {
            return;
        }
        // Index 0 of the result is colorPrimary and index 1 colorAccent, matching the order of
        // this array.
        TypedArray colors = layout.getContext().obtainStyledAttributes(new int[]{
                androidx.appcompat.R.attr.colorPrimary, androidx.appcompat.R.attr.colorAccent});
        // The fixed colour is used for whichever of the two attributes the theme does not set.
        layout.setColorSchemeColors(colors.getColor(0, 0xFF1565C0), colors.getColor(1, 0xFF1565C0));
        // The TypedArray must be recycled once its values are read.
        colors.recycle();
    }
}
