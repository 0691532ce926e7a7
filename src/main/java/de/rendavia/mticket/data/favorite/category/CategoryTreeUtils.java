package de.rendavia.mticket.data.favorite.category;

import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.data.favorite.catalog.ProductItem;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.model.favorite.catalog.domain.Category;
import de.rendavia.mticket.model.favorite.catalog.domain.CategoryIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches in the category tree of the catalog: groups holding categories, sub groups and
 * products.
 */
public final class CategoryTreeUtils {

    private CategoryTreeUtils() {
    }

    /**
     * All categories of the tree, parents before their children. A null tree gives an empty list.
     */
    public static ArrayList<Category> flatten(List<? extends ListItem> items) {
        ArrayList<Category> categories = new ArrayList<>();
        if (items != null) {
            for (ListItem item : items) {
                if (item instanceof CategoryGroup) {
                    CategoryGroup group = (CategoryGroup) item;
                    categories.add(group.getCategory());
                    categories.addAll(flatten(group.getItems()));
                }
            }
        }
        return categories;
    }

    /**
     * True when a category with this identifier is somewhere in the tree.
     */
    public static boolean containsIdentifier(List<? extends ListItem> items, CategoryIdentifier identifier) {
        for (Category category : flatten(items)) {
            if (category != null && identifier.equals(category.getCategoryIdentifier())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the product is somewhere in the tree.
     */
    public static boolean containsProduct(List<? extends ListItem> items, ProductIdentifier productIdentifier) {
        if (items != null) {
            for (ListItem item : items) {
                if (item instanceof ProductItem && productIdentifier != null
                        && productIdentifier.equals(((ProductItem) item).getProductIdentifier())) {
                    return true;
                }
                if (item instanceof CategoryGroup && containsProduct(((CategoryGroup) item).getItems(), productIdentifier)) {
                    return true;
                }
            }
        }
        return false;
    }
}
