package app.main.items;

import app.connection.details.TreeAdapter;

/**
 * A tree node with a fixed place among its siblings: nodes are sorted by ascending sort key.
 */
public abstract class SortableItem extends TreeAdapter.TreeNode {
    public final int sortKey;

    public SortableItem(int viewType, Object data, int sortKey) {
        super(viewType, data);
        this.sortKey = sortKey;
    }
}
