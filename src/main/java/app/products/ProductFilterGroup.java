package app.products;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.ListSection;

import java.util.ArrayList;
import java.util.List;

import products.Product;
import products.ProductViewItem;

/**
 * A group of product filter entries of which at most one is selected.
 */
public class ProductFilterGroup extends ListSection {

    public interface GroupListener {
        void onGroupSelected(ProductFilterGroup group);

        void onGroupDeselected(ProductFilterGroup group);

        void onItemsChanged(List<ProductViewItem> changedItems);
    }

    @Nullable
    public final String name;
    public GroupListener groupListener;
    public final ItemListener itemListener = new ItemListener();

    public ProductFilterGroup(@Nullable String name, @NonNull GroupListener groupListener) {
        this.name = name;
        this.groupListener = groupListener;
    }

    /**
     * Adds an entry to the group; its clicks are handled by the group.
     */
    public void add(@NonNull ProductViewItem item) {
        item.listener = itemListener;
        items.add(item);
    }

    /**
     * Listens to the entries of the group.
     */
    public class ItemListener implements ProductViewItem.Listener {
        public final ProductFilterGroup outer = ProductFilterGroup.this;

        @Override
        public void onProductClicked(Product product) {
            List<ProductViewItem> changed = new ArrayList<>();
            for (Item item : items) {
                if (item instanceof ProductViewItem && ((ProductViewItem) item).product == product) {
                    changed.add((ProductViewItem) item);
                }
            }
            groupListener.onItemsChanged(changed);
        }
    }
}
