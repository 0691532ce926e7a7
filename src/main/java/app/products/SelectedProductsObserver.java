package app.products;

import android.view.View;

import androidx.lifecycle.Observer;

import app.locationinfo.LocationInfoScreen;

import java.util.List;

import products.Product;

/**
 * Shows the products of the location info screen; the product section is hidden while there are
 * none.
 */
public class SelectedProductsObserver implements Observer<List<Product>> {

    public final LocationInfoScreen screen;

    public SelectedProductsObserver(LocationInfoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(List<Product> products) {
        screen.productsAdapter.setProducts(products);
        if (screen.productsContainer != null) {
            screen.productsContainer.setVisibility(products == null || products.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
