/*
 * Collects the products from the filter groups and shows them in the location info screen's
 * product list. It is a LiveData observer: each change rebuilds the whole product list and
 * replaces the adapter's contents.
 */
package app.filter;

import androidx.lifecycle.Observer;

import app.locationinfo.LocationInfoScreen;
import app.products.ProductFilterGroup;

import java.util.ArrayList;
import java.util.List;

import products.Product;
import products.ProductViewItem;

/**
 * Shows the products of the filter groups in the location info screen's product list.
 */
public class FilterGroupsObserver implements Observer<List<ProductFilterGroup>> {

    public final LocationInfoScreen screen;

    public FilterGroupsObserver(LocationInfoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(List<ProductFilterGroup> groups) {
        // A null update leaves the list that is already shown unchanged.
        if (groups == null) {
            return;
        }
        List<Product> products = new ArrayList<>();
        for (ProductFilterGroup group : groups) {
            for (Object item : group.items) {
                // Only product rows that carry a product are used. Products are added in group and
                // item order, and a product found in two groups is listed twice.
                if (item instanceof ProductViewItem && ((ProductViewItem) item).product != null) {
                    products.add(((ProductViewItem) item).product);
                }
            }
        }
        screen.productsAdapter.setProducts(products);
    }
}
