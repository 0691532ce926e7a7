package app.push.list;

import java.util.ArrayList;
import java.util.List;

import app.connection.details.TreeAdapter;
import app.main.items.SortableItem;

import listitems.ListCallback;

import products.ProductViewItem;

/**
 * One section of the subscription list: a heading, the entries made by the item factory, and an
 * add row while the section is empty. Clicks go to the section's listener.
 */
public class Section<T> extends SortableItem {
    public static final int VIEW_TYPE_SECTION = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    public static final int VIEW_TYPE_ADD = 3;

    /**
     * Receives what the user does in a section. The item is the entry's data (an abo item, a
     * reminder item, a news channel).
     */
    public interface Listener {
        void onPrimaryClick(Object item);

        void onItemClick(Object item);

        void onEditClick(Object item);

        void onDetailsClick(Object item);

        void onDeleteClick(Object item);

        void onAddClick();

        void onSelectionCleared(Section section);

        void onExpand(Section section);

        void onItemsUpdated(List items);
    }

    public final String title;
    public final String addLabel;
    public final ListCallback itemFactory;
    public final Listener listener;
    public final List<ProductViewItem> items = new ArrayList<>();

    public Section(String title, String addLabel, ListCallback itemFactory, Listener listener, int sortKey) {
        super(VIEW_TYPE_SECTION, title, sortKey);
        this.title = title;
        this.addLabel = addLabel;
        this.itemFactory = itemFactory;
        this.listener = listener;
    }

    /**
     * Replaces the entries; the entry with the data of the selected item stays selected.
     */
    public void setItems(List<T> list, ProductViewItem selected) {
        items.clear();
        List<TreeAdapter.TreeNode> nodes = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                ProductViewItem view = itemFactory.createRouteView(item);
                view.selected = selected != null && selected.data != null && selected.data.equals(view.data);
                items.add(view);
                nodes.add(new TreeAdapter.TreeNode(VIEW_TYPE_ITEM, view));
            }
        }
        if (nodes.isEmpty() && addLabel != null) {
            nodes.add(new TreeAdapter.TreeNode(VIEW_TYPE_ADD, addLabel));
        }
        setChildren(nodes);
        listener.onItemsUpdated(new ArrayList<>(items));
    }

    /**
     * Removes the selection of this section.
     */
    public void clear() {
        boolean changed = false;
        for (ProductViewItem item : items) {
            changed |= item.selected;
            item.selected = false;
        }
        if (changed) {
            listener.onSelectionCleared(this);
            listener.onItemsUpdated(new ArrayList<>(items));
        }
    }

    /**
     * Opens or closes the section; opening it tells the listener.
     */
    public void toggle() {
        setExpanded(!expanded);
        if (expanded) {
            listener.onExpand(this);
        }
    }
}
