/*
 * Keeps visibleNodes as a flat depth-first list of the rows on screen, where each node is followed
 * directly by the rows of its expanded descendants. RecyclerView is served from this list. Every
 * node that insertSubtree visits, including a hidden root, gets a weak reference to the single
 * nodeObserver. TreeNode edits call that observer, which rewrites the affected slice of
 * visibleNodes and sends matching item notifications. When a node's children are replaced, the new
 * rows are diffed against a snapshot. Expanding and collapsing insert or remove rows as one block.
 */
package app.connection.details;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.utils.Bindable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * An abstract adapter for hierarchical data where nodes can be expanded or collapsed to show or hide
 * their children. Use {@link TreeAdapter#setRoot(TreeNode, boolean)} to set the root node and start building the tree.
 *
 * @param <VH> a view holder that binds to a node of the tree
 * @see TreeNode
 */
public abstract class TreeAdapter<VH extends TreeAdapter.NodeViewHolder> extends RecyclerView.Adapter {

    /**
     * Index i holds the node at adapter position i. The root is included only when rootVisible is
     * true, and collapsed nodes contribute no child rows.
     */
    public final List<TreeNode> visibleNodes = new LinkedList<>();
    public TreeNode rootNode;
    public boolean rootVisible = true;

    public TreeNode.NodeObserver nodeObserver = new TreeNode.NodeObserver() {

        @Override
        public void onChildrenChanged(TreeNode node) {
            // A snapshot is needed because the next two calls edit visibleNodes in place.
            // DiffCallback reads old rows from this snapshot and new rows from the live list.
            ArrayList<TreeNode> oldList = new ArrayList<>(visibleNodes);
            int parentPosition = positionOf(node);
            // Removes the old child rows, then inserts the current ones at the same spot, without
            // notifying; the diff dispatch reports the net change. For example, a parent at index
            // 2 gives parentPosition 3. With 2 old rows and 3 new rows, DiffUtil compares snapshot
            // indices 3-4 with live indices 3-5.
            int oldChildCount = removeSubtree(node, parentPosition);
            int newChildCount = countChildRows(node, parentPosition);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(TreeAdapter.this, oldChildCount, newChildCount, oldList, parentPosition));
            diffResult.dispatchUpdatesTo(new OffsetUpdateCallback(TreeAdapter.this, parentPosition));
        }

        @Override
        public void onNodeExpanded(TreeNode node) {
            int position = positionOf(node);
            // countChildRows inserts the rows first, so the notification covers exactly the rows
            // just added after the node.
            notifyItemRangeInserted(position, countChildRows(node, position));
        }

        @Override
        public void onNodeCollapsed(TreeNode node) {
            int position = positionOf(node);
            notifyItemRangeRemoved(position, removeSubtree(node, position));
        }

        // adapter position directly after the given node, where its children start
        public final int positionOf(TreeNode node) {
            // The root is the only node that may be missing from visibleNodes. Its children
            // therefore start at 0 when it is hidden, and at 1 when it is row 0.
            if (node == rootNode) {
                return rootVisible ? 1 : 0;
            } else {
                // indexOf matches by TreeNode.equals, which compares data, so the first row with
                // equal data is used. A node that is not in the list gives -1 + 1 = 0.
                return 1 + visibleNodes.indexOf(node);
            }
        }
    };

    /**
     * Inserts the rows of each child subtree right after the previous one and returns the number
     * of rows added. The running total serves as both the result and the next insert offset; for
     * example, a first child adding 3 rows puts the second child at parentPosition + 3.
     */
    public final int countChildRows(TreeNode node, int parentPosition) {
        if (!node.expanded) {
            return 0;
        }
        int childCount = 0;
        for (TreeNode child : node.getChildren()) {
            childCount += insertSubtree(child, parentPosition + childCount);
        }
        return childCount;
    }

    /**
     * Adds node at parentPosition unless it is the hidden root, registers nodeObserver on it, then
     * inserts its expanded descendants. Collapsed nodes are registered too, so they can report a
     * later expand.
     */
    public final int insertSubtree(TreeNode node, int parentPosition) {
        int resultPosition = 0;
        if (node != rootNode || rootVisible) {
            resultPosition++;
            visibleNodes.add(parentPosition, node);
        }
        TreeNode.NodeObserver observer = nodeObserver;
        // prevent duplicate observers:
        for (WeakReference<TreeNode.NodeObserver> reference : node.observers) {
            if (observer == reference.get()) {
                return resultPosition + countChildRows(node, parentPosition + resultPosition);
            }
        }
        node.observers.add(new WeakReference<>(observer));
        return resultPosition + countChildRows(node, parentPosition + resultPosition);
    }

    /**
     * By depth-first order, removedParent's shown descendants form one run starting at
     * parentPosition. The loop stops at the end of the list or at the first row whose parent is
     * another node, compared by identity. Returns the number of rows removed.
     */
    public final int removeSubtree(TreeNode removedParent, int parentPosition) {
        int resultSize = 0;
        while (parentPosition < visibleNodes.size() && visibleNodes.get(parentPosition).parent == removedParent) {
            final TreeNode child = visibleNodes.get(parentPosition);
            // Recursing first is required, because the child's descendants start at parentPosition
            // + 1 only while the child is still in place. For example, rows [A, A1, A1a, A2] with
            // removeSubtree(A, 1) remove A1a, then A1, then A2, and return 3.
            resultSize += removeSubtree(child, parentPosition + 1) + 1;
            TreeNode.NodeObserver observer = nodeObserver;
            for (ListIterator<WeakReference<TreeNode.NodeObserver>> it = child.observers.listIterator(); it.hasNext(); ) {
                WeakReference<TreeNode.NodeObserver> reference = it.next();
                if (reference.get() == observer) {
                    it.remove();
                    break;
                }
            }
            visibleNodes.remove(parentPosition);
            if (child == rootNode) {
                rootNode = null;
            }
        }
        return resultSize;
    }

    /**
     * Sets the root node of this tree adapter.
     *
     * @param root    the root node to set
     * @param visible whether the root node itself is shown
     */
    public void setRoot(TreeNode root, boolean visible) {
        // Nodes of the previous tree no longer drive updates of this adapter.
        if (rootNode != null) {
            // When the root is hidden, it holds a registration but is not in visibleNodes, so it
            // needs its own unregister step.
            unregisterObserver(rootNode);
        }
        for (TreeNode node : visibleNodes) {
            unregisterObserver(node);
        }
        this.rootNode = root;
        rootVisible = visible;
        visibleNodes.clear();
        insertSubtree(root, 0);
        notifyDataSetChanged();
    }

    private void unregisterObserver(TreeNode node) {
        for (ListIterator<WeakReference<TreeNode.NodeObserver>> it = node.observers.listIterator(); it.hasNext(); ) {
            if (it.next().get() == nodeObserver) {
                it.remove();
                break;
            }
        }
    }

    @Override
    public final int getItemCount() {
        return visibleNodes.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return visibleNodes.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NodeViewHolder vh = (NodeViewHolder) holder;
        // The holder keeps the live list rather than a copy, so getBoundNode resolves its current
        // adapter position against later edits.
        vh.boundChildren = visibleNodes;
        TreeNode node = vh.boundChildren.get(position);
        vh.bind(node);
    }

    /**
     * Returning false makes every pair matched by isSameItem count as changed, so each kept row is
     * rebound after a diff. Subclasses can compare the data instead.
     */
    public boolean hasSameContent(@NonNull TreeNode old, @NonNull TreeNode node) {
        return false;
    }

    public boolean isSameItem(@NonNull TreeNode old, @NonNull TreeNode node) {
        return old == node;
    }

    /**
     * An arbitrary node in the tree.
     */
    public static class TreeNode {
        public final Object data;
        public final int viewType;
        /**
         * Current parent of this node.
         */
        public TreeNode parent;
        /**
         * Current children of this node.
         */
        public List<TreeNode> children;
        /**
         * Whether this node was expanded in UI.
         */
        public boolean expanded = true;
        public final List<WeakReference<NodeObserver>> observers = new LinkedList<>();

        /**
         * Initializes a new empty node with given data object.
         * This object must be unique or implement {@link Object#equals}.
         *
         * @param data the data of this node, may be {@code null}
         */
        public TreeNode(int viewType, Object data) {
            this.viewType = viewType;
            this.data = data;
        }

        @UiThread
        public final void setChildren(@NonNull List<TreeNode> newChildren) {
            // Each child must have no parent or already have this node as parent. A child of
            // another node throws, but earlier children in the list have already been given this
            // parent and children has not yet been replaced.
            for (int i = 0; i < newChildren.size(); i++) {
                TreeNode child = newChildren.get(i);
                if (child.parent != null && child.parent != this) {
                    throw new IllegalStateException("Parent must be assigned only once.");
                }
                child.parent = this;
            }
            children = newChildren;
            notifyObservers();
        }

        @NonNull
        @UiThread
        public final List<TreeNode> getChildren() {
            if (children == null) {
                return Collections.emptyList();
            } else {
                return Collections.unmodifiableList(children);
            }
        }

        public final void addChild(@NonNull TreeNode child, int insertAt, @Nullable Comparator<TreeNode> comparator) {
            if (children == null) {
                children = new ArrayList<>();
            }
            if (child.parent == this) {
                int oldIndex = children.indexOf(child);
                if (oldIndex == insertAt) {
                    return;
                } else if (oldIndex >= 0) {
                    children.remove(oldIndex);
                    // Removing the child makes the list one shorter, so an index that meant the
                    // end of the old list is pulled back. For example, moving a to 3 in [a, b, c]
                    // leaves [b, c], insertAt becomes 2, and the result is [b, c, a].
                    if (insertAt == children.size() + 1) {
                        insertAt--;
                    }
                }
            }
            if (child.parent != null && child.parent != this) {
                throw new IllegalStateException("Parent must be assigned only once.");
            }
            child.parent = this;
            children.add(insertAt, child);
            // With a comparator, the final order comes from the sort. Collections.sort is stable,
            // so insertAt still decides the order among children that compare equal.
            if (comparator != null) {
                Collections.sort(children, comparator);
            }
            notifyObservers();
        }

        @UiThread
        public final void setExpanded(boolean expanded) {
            if (this.expanded == expanded) {
                return;
            }
            this.expanded = expanded;
            for (ListIterator<WeakReference<NodeObserver>> it = observers.listIterator(); it.hasNext(); ) {
                WeakReference<NodeObserver> reference = it.next();
                NodeObserver observer = reference.get();
                if (observer == null) {
                    it.remove();
                    continue;
                }
                if (expanded) {
                    observer.onNodeExpanded(this);
                } else {
                    observer.onNodeCollapsed(this);
                }
            }
        }

        @UiThread
        public final void notifyObservers() {
            for (ListIterator<WeakReference<NodeObserver>> it = observers.listIterator(); it.hasNext(); ) {
                WeakReference<NodeObserver> reference = it.next();
                NodeObserver observer = reference.get();
                if (observer == null) {
                    it.remove();
                    continue;
                }
                observer.onChildrenChanged(this);
            }
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == this) {
                return true;
            } else if (obj instanceof TreeNode) {
                Object otherData = ((TreeNode) obj).data;
                return otherData == data || otherData != null && data != null && otherData.equals(data);
            }
            return false;
        }

        public interface NodeObserver {
            void onChildrenChanged(TreeNode node);

            void onNodeExpanded(TreeNode node);

            void onNodeCollapsed(TreeNode node);
        }
    }

    public static class NodeViewHolder extends RecyclerView.ViewHolder implements Bindable<TreeNode> {

        public List<TreeNode> boundChildren;

        public NodeViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(@NonNull TreeNode node) {

        }

        @Nullable
        public final TreeNode getBoundNode() {
            int pos = getAdapterPosition();
            // Null when the holder has no adapter position, was never bound, or has a position
            // past the end of the bound list.
            if (pos == RecyclerView.NO_POSITION || boundChildren == null || pos >= boundChildren.size()) {
                return null;
            }
            return boundChildren.get(pos);
        }
    }
}
