package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.connection.details.BaseListAdapter;

/**
 * A simple vertical list that creates all rows of its adapter at once (no recycling), for short
 * lists inside scrolling screens.
 */
public class CustomListView extends LinearLayout {
    @Nullable
    public BaseListAdapter adapter;
    @Nullable
    public OnItemClickListener onItemClickListener;
    /**
     * Whether the list takes only the height of its rows (it always does; kept for callers that
     * ask for it).
     */
    public boolean wrapContent;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(@Nullable BaseListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.listener = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.listener = new DataChangedListener(this);
        }
        refresh();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
        refresh();
    }

    /**
     * Rebuilds all rows from the adapter.
     */
    public void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count == 0) {
            View empty = adapter.getEmptyView(this);
            if (empty != null) {
                addView(empty);
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            View row = adapter.getView(i, this);
            if (row == null) {
                continue;
            }
            if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            if (onItemClickListener != null && !row.hasOnClickListeners() && row.isClickable()) {
                final int position = i;
                row.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(CustomListView.this, v, position);
                    }
                });
            }
            addView(row);
        }
    }

    /**
     * Receives clicks on rows.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewGroup viewGroup, View view, int position);
    }

    /**
     * Set on the adapter; rebuilds the list when the adapter reports new data.
     */
    public static class DataChangedListener {
        public final CustomListView listView;

        public DataChangedListener(CustomListView listView) {
            this.listView = listView;
        }

        public void onDataChanged() {
            listView.refresh();
        }
    }
}
