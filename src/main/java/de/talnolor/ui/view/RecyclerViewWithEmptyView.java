/*
 * Toggles an optional empty view against the list. An observer on the current adapter calls
 * updateEmptyView on full changes, inserts and removes, and setAdapter moves that observer from
 * the old adapter to the new one. No adapter or a count of zero shows the empty view, and the list
 * itself is hidden then only while hideRecyclerViewWhenEmpty is true.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows another view while its adapter has no items. It may stay visible
 * itself (e.g. to keep pull-to-refresh working).
 */
public class RecyclerViewWithEmptyView extends RecyclerView {

    @Nullable
    public View emptyView;
    public boolean hideRecyclerViewWhenEmpty = true;

    /**
     * Moves and item-range changes are not overridden, as they leave the item count as it was.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RecyclerViewWithEmptyView(Context context) {
        this(context, null);
    }

    public RecyclerViewWithEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setHideRecyclerViewWhenEmpty(boolean hide) {
        this.hideRecyclerViewWhenEmpty = hide;
        updateEmptyView();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unregistering from the old adapter first keeps a replaced adapter from toggling
        // visibility after it is gone.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void updateEmptyView() {
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        // With hideRecyclerViewWhenEmpty false, zero items leave the list VISIBLE beneath the
        // shown empty view.
        setVisibility(empty && hideRecyclerViewWhenEmpty ? GONE : VISIBLE);
    }
}
