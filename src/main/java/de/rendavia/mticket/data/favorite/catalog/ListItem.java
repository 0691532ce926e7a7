package de.rendavia.mticket.data.favorite.catalog;

/**
 * An entry of the category tree: a category group with nested entries, or a product.
 */
public interface ListItem {
}
