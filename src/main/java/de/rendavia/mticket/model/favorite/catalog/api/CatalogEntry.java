package de.rendavia.mticket.model.favorite.catalog.api;

/**
 * An entry of the catalog list as the backend sends it: a product or a category.
 * CategoryOrProductDeserializer picks the implementing class.
 */
public interface CatalogEntry {
}
