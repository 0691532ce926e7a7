package de.rendavia.mticket.model.favorite.catalog.api;

import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.favorite.ProductIdentifier;

/**
 * Catalog entry of type "product", naming the product by its identifier.
 */
public class CatalogProduct implements CatalogEntry {

    @SerializedName("product_identifier")
    private ProductIdentifier productIdentifier;

    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }
}
