/*
 * A list adapter over its own list of products. setProducts replaces the contents and notifies the
 * base adapter, which then asks for the count and one view per index. Each view shows the product
 * icon's full name and reports a click to the listener.
 */
package app.locationinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.connection.details.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import products.Product;

/**
 * The products (lines) serving a location; a click selects one.
 */
public class ProductsAdapter extends BaseListAdapter {

    public final Context context;
    public final ProductSelection.Listener listener;
    public final List<Product> products = new ArrayList<>();

    public ProductsAdapter(Context context, ProductSelection.Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setProducts(@Nullable List<Product> newProducts) {
        // Clearing first means null leaves the list empty; the list is refilled in place, so the
        // final field keeps the same object.
        products.clear();
        if (newProducts != null) {
            products.addAll(newProducts);
        }
        onItemsChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public View getView(int index, ViewGroup container) {
        final Product product = products.get(index);
        // A new text view is built on every call; none is reused.
        TextView view = new TextView(context);
        view.setText(product.getIcon().getFullName());
        view.setOnClickListener(v -> listener.onProductSelected(product));
        return view;
    }

    @Nullable
    @Override
    public View getEmptyView(ViewGroup container) {
        return null;
    }
}
