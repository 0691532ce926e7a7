/*
 * Passes each list change to a main adapter and, if one is given, to a second adapter.
 */
package routelist;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Applies list changes to an adapter, and reports them to an optional second adapter.
 */
public class AdapterUpdateCallback implements ListUpdateCallback {
    public final RecyclerView.Adapter<?> adapter;
    @Nullable
    public final RecyclerView.Adapter<?> secondary;

    public AdapterUpdateCallback(RecyclerView.Adapter<?> adapter, @Nullable RecyclerView.Adapter<?> secondary) {
        this.adapter = adapter;
        // If the same adapter is passed twice it is kept only once, so it is not told about each
        // change twice.
        this.secondary = secondary != adapter ? secondary : null;
    }

    @Override
    public void onInserted(int position, int count) {
        // The second adapter gets the same positions as the main one, so the two must hold
        // matching item lists.
        adapter.notifyItemRangeInserted(position, count);
        if (secondary != null) {
            secondary.notifyItemRangeInserted(position, count);
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
        if (secondary != null) {
            secondary.notifyItemRangeRemoved(position, count);
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
        if (secondary != null) {
            secondary.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onChanged(int position, int count, @Nullable Object payload) {
        // The payload goes to both adapters as it is, so partial rebinds work in each of them.
        adapter.notifyItemRangeChanged(position, count, payload);
        if (secondary != null) {
            secondary.notifyItemRangeChanged(position, count, payload);
        }
    }
}
