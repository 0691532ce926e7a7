package de.rendavia.mticket.model.favorite.catalog.api;

/**
 * Category identifier as the catalog endpoint sends it.
 */
public class CatalogCategoryIdentifier {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
