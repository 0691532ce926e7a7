/*
 * Predicate for removeAll over catalog items, answering true to remove any item that is null,
 * hidden, absent from the category tree, or outside its sale window at the fixed instant now.
 */
package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.data.favorite.category.CategoryTreeUtils;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class SaleWindowFilter extends Lambda implements Function1 {

    private final List categoryTree;
    private final long now;

    public SaleWindowFilter(long now, List categoryTree) {
        super(1);
        this.now = now;
        this.categoryTree = categoryTree;
    }

    @Override
    public Object invoke(Object obj) {
        boolean remove;
        CatalogItem catalogItem = (CatalogItem) obj;
        if (catalogItem != null && !catalogItem.isHidden() && CategoryTreeUtils.containsProduct(this.categoryTree, catalogItem.getProductIdentifier())) {
            // Both window ends are inclusive and a null end is open: with now 1000, from 500 and
            // to 900 the item is removed, while to 1000 keeps it.
            if (catalogItem.getSaleDateFrom() == null || catalogItem.getSaleDateFrom().getTime() <= this.now) {
                remove = (catalogItem.getSaleDateTo() == null || catalogItem.getSaleDateTo().getTime() >= this.now) ? false : true;
            } else {
                remove = true;
            }
        } else {
            remove = true;
        }
        return Boolean.valueOf(remove);
    }
}
