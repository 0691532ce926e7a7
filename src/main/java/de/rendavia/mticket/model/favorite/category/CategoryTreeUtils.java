package de.rendavia.mticket.model.favorite.category;

import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.data.favorite.catalog.ProductItem;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.model.favorite.catalog.domain.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries on the category tree of the catalog.
 */
public final class CategoryTreeUtils {

    private CategoryTreeUtils() {
    }

    /**
     * Every category, at any depth, that lists the product directly, in tree order. A null tree
     * gives an empty list. The result is an ArrayList.
     */
    public static List<Category> findCategories(List<ListItem> tree, CatalogItem catalogItem) {
        ArrayList<Category> categories = new ArrayList<>();
        if (tree != null) {
            collectCategories(tree, catalogItem, categories);
        }
        return categories;
    }

    private static void collectCategories(List<ListItem> items, CatalogItem catalogItem, List<Category> result) {
        for (ListItem item : items) {
            if (!(item instanceof CategoryGroup)) {
                continue;
            }
            CategoryGroup group = (CategoryGroup) item;
            List<ListItem> children = group.getItems() != null ? group.getItems() : new ArrayList<>();
            for (ListItem child : children) {
                if (child instanceof ProductItem
                        && catalogItem.getProductIdentifier().equals(((ProductItem) child).getProductIdentifier())) {
                    result.add(group.getCategory());
                    break;
                }
            }
            collectCategories(children, catalogItem, result);
        }
    }
}
