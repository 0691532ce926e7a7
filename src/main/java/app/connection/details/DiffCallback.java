/*
 * Gives DiffUtil a window of the tree adapter's rows. The old side reads a snapshot taken before
 * an edit, and the new side reads the adapter's live visibleNodes. Both sides are shifted by the
 * same offset, so only the rows below one parent are compared.
 */
package app.connection.details;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {

    public final TreeAdapter adapter;
    public final int oldSize;
    public final int newSize;
    public final List oldList;
    public final int offset;

    public DiffCallback(TreeAdapter adapter, int oldSize, int newSize, List oldList, int offset) {
        this.adapter = adapter;
        this.oldSize = oldSize;
        this.newSize = newSize;
        this.oldList = oldList;
        this.offset = offset;
    }

    @Override
    public int getOldListSize() {
        return oldSize;
    }

    @Override
    public int getNewListSize() {
        return newSize;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Both positions are relative to the window, and offset turns them into list indices. For
        // example, offset 3 and old position 1 read oldList index 4.
        return adapter.isSameItem((TreeAdapter.TreeNode) oldList.get(oldItemPosition + offset),
                (TreeAdapter.TreeNode) adapter.visibleNodes.get(newItemPosition + offset));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return adapter.hasSameContent((TreeAdapter.TreeNode) oldList.get(oldItemPosition + offset),
                (TreeAdapter.TreeNode) adapter.visibleNodes.get(newItemPosition + offset));
    }
}
