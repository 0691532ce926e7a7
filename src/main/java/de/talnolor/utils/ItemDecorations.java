/*
 * Holds a RecyclerView decoration that spreads spacing evenly across grid columns and between
 * rows.
 */
package de.talnolor.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decorations of the app's lists.
 */
public final class ItemDecorations {

    private ItemDecorations() {
    }

    /**
     * Even gaps in a grid: columnSpacing between the columns, rowSpacing between the rows, none at
     * the outer edges.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public final int spanCount;
        public final int columnSpacing;
        public final int rowSpacing;

        public GridSpacingItemDecoration(int spanCount, int columnSpacing, int rowSpacing) {
            this.spanCount = spanCount;
            this.columnSpacing = columnSpacing;
            this.rowSpacing = rowSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Views without an adapter position, such as items being removed, get no offsets set
            // here.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int column = position % spanCount;
            // Each column gets left plus right equal to columnSpacing*(spanCount-1)/spanCount, so
            // all cells shrink alike; with 3 columns and 30 px, column 0 gets 0/20, column 1
            // 10/10, column 2 20/0.
            outRect.left = column * columnSpacing / spanCount;
            outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
            // Only items past the first row get a top gap; the column math takes each item to fill
            // one span.
            outRect.top = position >= spanCount ? rowSpacing : 0;
        }
    }
}
