/*
 * Loads the divider drawable once. On each draw pass it paints the drawable in a strip starting at
 * each child's bottom edge, stretched across the list between its left and right padding.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable below every row of a list but the last.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;

    public DividerDecoration(Context context, @DrawableRes int dividerResId) {
        divider = ContextCompat.getDrawable(context, dividerResId);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // ContextCompat.getDrawable can return null, and then no divider is drawn.
        if (divider == null) {
            return;
        }
        // Drawables without an intrinsic size report -1, so the height is clamped to at least 1
        // pixel.
        int height = Math.max(1, divider.getIntrinsicHeight());
        // The loop stops before the last attached child, so 4 visible rows get 3 dividers.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height);
            divider.draw(canvas);
        }
    }
}
