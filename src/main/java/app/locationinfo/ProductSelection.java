package app.locationinfo;

import products.Product;

/**
 * Choice of a product (line) in a product list.
 */
public final class ProductSelection {

    private ProductSelection() {
    }

    public interface Listener {
        default void onProductSelected(Product product) {
        }
    }
}
