/*
 * Observes a RequestState and turns its products text into a number for the selection view; a null
 * state is ignored, so the view keeps its selection.
 */
package products;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.connection.details.OptionUiBuilder;
import de.talnolor.ui.view.ProductSelectionView;
import requests.RequestState;

/**
 * Keeps the product selection in step with the request's product set (a number, empty for all).
 */
public final class ProductsObserver implements Observer<Object> {
    public final OptionUiBuilder builder;
    public final ProductSelectionView view;

    public ProductsObserver(OptionUiBuilder builder, ProductSelectionView view) {
        this.builder = builder;
        this.view = view;
    }

    @Override
    public void onChanged(Object value) {
        RequestState state = (RequestState) value;
        if (state == null) {
            return;
        }
        // -1 stands for no single product: it stays when products is null or empty, and also when
        // the trimmed text is not an integer, so " 4 " selects 4 while "4a" gives -1.
        int selection = -1;
        if (!TextUtils.isEmpty(state.products)) {
            try {
                selection = Integer.parseInt(state.products.trim());
            } catch (NumberFormatException e) {
                selection = -1;
            }
        }
        view.setSelection(selection);
    }
}
