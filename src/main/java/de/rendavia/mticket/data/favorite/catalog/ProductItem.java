package de.rendavia.mticket.data.favorite.catalog;

import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductIdentifier;

/**
 * A product entry of the tree. The tree names the product by identifier; the catalog item itself
 * is attached after loading and is not serialized.
 */
public class ProductItem implements ListItem {

    private ProductIdentifier productIdentifier;
    private transient CatalogItem product;

    public ProductItem(ProductIdentifier productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }

    public CatalogItem getProduct() {
        return product;
    }

    public void setProduct(CatalogItem product) {
        this.product = product;
    }
}
