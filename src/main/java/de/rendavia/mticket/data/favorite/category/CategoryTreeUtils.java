package de.rendavia.mticket.data.favorite.category;

import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.data.favorite.catalog.ProductItem;
import de.rendavia.mticket.favorite.CatalogItem;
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
        return findCategory(items, identifier) != null;
    }

    /**
     * The first category of the tree with this identifier, or null.
     */
    public static Category findCategory(List<? extends ListItem> items, CategoryIdentifier identifier) {
        for (Category category : flatten(items)) {
            if (category != null && identifier.equals(category.getCategoryIdentifier())) {
                return category;
            }
        }
        return null;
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

    /**
     * The identifiers of all products of the tree, in tree order.
     */
    public static List<ProductIdentifier> collectProductIdentifiers(List<? extends ListItem> items) {
        List<ProductIdentifier> identifiers = new ArrayList<>();
        if (items != null) {
            for (ListItem item : items) {
                if (item instanceof ProductItem) {
                    identifiers.add(((ProductItem) item).getProductIdentifier());
                } else if (item instanceof CategoryGroup) {
                    identifiers.addAll(collectProductIdentifiers(((CategoryGroup) item).getItems()));
                }
            }
        }
        return identifiers;
    }

    /**
     * Gives each product entry of the tree its catalog item from the loaded products; an entry
     * without a loaded product keeps none.
     */
    public static List<ListItem> attachProducts(List<ListItem> items, List<CatalogItem> products) {
        if (items != null) {
            for (ListItem item : items) {
                if (item instanceof ProductItem) {
                    for (CatalogItem product : products) {
                        if (product.getProductIdentifier().equals(((ProductItem) item).getProductIdentifier())) {
                            ((ProductItem) item).setProduct(product);
                        }
                    }
                } else if (item instanceof CategoryGroup) {
                    attachProducts(((CategoryGroup) item).getItems(), products);
                }
            }
        }
        return items;
    }

    /**
     * The tree without the products that are not on sale at the given time (no catalog item,
     * hidden, or outside the sale window), and without the categories left empty.
     */
    public static List<ListItem> filterByServerTime(List<ListItem> items, long now) {
        List<ListItem> result = new ArrayList<>();
        if (items != null) {
            for (ListItem item : items) {
                if (item instanceof ProductItem) {
                    CatalogItem product = ((ProductItem) item).getProduct();
                    if (product != null && !product.isHidden()
                            && (product.getSaleDateFrom() == null || product.getSaleDateFrom().getTime() <= now)
                            && (product.getSaleDateTo() == null || product.getSaleDateTo().getTime() >= now)) {
                        result.add(item);
                    }
                } else if (item instanceof CategoryGroup) {
                    CategoryGroup group = (CategoryGroup) item;
                    group.setItems(filterByServerTime(group.getItems(), now));
                    if (!group.getItems().isEmpty()) {
                        result.add(group);
                    }
                }
            }
        }
        return result;
    }
}
