/*
 * Pairs one category with its child entries, which can be further groups or products; items starts
 * as an empty list.
 */
package de.rendavia.mticket.data.favorite.catalog;

import de.rendavia.mticket.model.favorite.catalog.domain.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the tree together with the entries inside it.
 */
public class CategoryGroup implements ListItem {

    private Category category;
    private List<ListItem> items = new ArrayList<>();

    public CategoryGroup(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public List<ListItem> getItems() {
        return items;
    }

    /**
     * CategoryTreeUtils.filterByServerTime replaces the list with its filtered copy.
     */
    public void setItems(List<ListItem> items) {
        this.items = items;
    }
}
