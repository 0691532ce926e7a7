package listitems;

import products.ProductViewItem;

/**
 * Creates the row item for one entry of a subscription list.
 */
public interface ListCallback {

    ProductViewItem createRouteView(Object item);
}
