/*
 * Works together with a DiffCallback built with the same offset. DiffUtil reports positions inside
 * the window of rows below one parent, and this callback shifts them back into adapter positions.
 */
package app.connection.details;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Implementation of {@link ListUpdateCallback} that corrects the indices passed to the adapter by
 * a given offset value.
 */
public class OffsetUpdateCallback implements ListUpdateCallback {

    public final TreeAdapter adapter;
    public final int offset;

    public OffsetUpdateCallback(TreeAdapter adapter, int offset) {
        this.adapter = adapter;
        this.offset = offset;
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // For example, offset 3 turns a change at window position 0 for 2 items into adapter
        // positions 3 and 4. Counts and payloads pass through unchanged.
        adapter.notifyItemRangeChanged(position + offset, count, payload);
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position + offset, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position + offset, count);
    }
}
