/*
 * Orders tree nodes so that SortableItem nodes come first, ascending by sortKey, and all other
 * nodes follow as equals; INSTANCE is the shared instance.
 */
package app.push.subscriptions;

import java.util.Comparator;

import app.connection.details.TreeAdapter;
import app.main.items.SortableItem;

public final class ItemKeyComparator implements Comparator {
    public static final ItemKeyComparator INSTANCE = new ItemKeyComparator();

    @Override
    public final int compare(Object first, Object second) {
	TreeAdapter.TreeNode firstNode = (TreeAdapter.TreeNode) first;
	TreeAdapter.TreeNode secondNode = (TreeAdapter.TreeNode) second;
	
	int result=0;
	if (firstNode instanceof SortableItem) {
	    if (secondNode instanceof SortableItem) {
		// Keys 3 and 7 give -4, so the key-3 node sorts first.
		result=((SortableItem)firstNode).sortKey-((SortableItem)secondNode).sortKey;
	    } else {
		result=-1;
	    }
	}
	else {
	    if (secondNode instanceof SortableItem) {
		result=1;
	    }
	}
	
	return result;
    }
}
