package de.rendavia.mticket.model.favorite.catalog.api;

/**
 * Resource identifier of a category as the catalog endpoint sends it.
 */
public class CatalogResourceIdentifier {

    private String type;
    private String path;

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
