package app.push.subscriptions;

import java.util.Comparator;

import app.connection.details.TreeAdapter;
import app.main.items.SortableItem;

/**
 * SortableItems come before all other nodes, in ascending sortKey order. Two non-sortable nodes
 * compare as equal.
 */
public final class ItemKeyComparator implements Comparator {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final ItemKeyComparator INSTANCE = new ItemKeyComparator();

    @Override
    public final int compare(Object object0, Object object1) {
	TreeAdapter.TreeNode treeitem0 = (TreeAdapter.TreeNode) object0;
	TreeAdapter.TreeNode treeitem1 = (TreeAdapter.TreeNode) object1;
	
	int result=0;
	if (treeitem0 instanceof SortableItem) {
	    if (treeitem1 instanceof SortableItem) {
		result=((SortableItem)treeitem0).sortKey-((SortableItem)treeitem1).sortKey;
	    } else {
		result=-1;
	    }
	}
	else {
	    if (treeitem1 instanceof SortableItem) {
		result=1;
	    }
	}
	
	return result;
    }
}
