package de.rendavia.mticket.model.favorite.catalog.api;

import com.google.gson.annotations.SerializedName;

/**
 * Catalog entry of type "category": its identifier, name, description and optional resource.
 * Nested entries under "items" are read by CategoryListDeserializer.
 */
public class CatalogCategory implements CatalogEntry {

    @SerializedName("category_identifier")
    private CatalogCategoryIdentifier categoryIdentifier;
    private String name;
    private String description;
    @SerializedName("resource_identifier")
    private CatalogResourceIdentifier resourceIdentifier;

    public CatalogCategoryIdentifier getCategoryIdentifier() {
        return categoryIdentifier;
    }

    public String getCategoryName() {
        return name;
    }

    public String getCategoryDescription() {
        return description;
    }

    public CatalogResourceIdentifier getResourceIdentifier() {
        return resourceIdentifier;
    }
}
